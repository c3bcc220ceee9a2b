/*
 * Robolectric tests of MoreAppsActivity that run it against a local HTTP server built from a
 * tab-separated catalogue file. Each test gets a fresh server before it and stops it afterwards.
 * Because the list fills over the network and icons load later, the helpers poll the GridView
 * until the expected rows are there. The tests then check the popup's size, its rows and icons,
 * and which store link each tap opens.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.snk.quickfitfun.R;
import com.sun.net.httpserver.HttpServer;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import promo.PromoServer;

@RunWith(RobolectricTestRunner.class)
public class MoreAppsActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private HttpServer server;

    @Before
    public void startPromotionServer() throws Exception {
        // startAsPromotionHost also sets the JVM's http proxy to this server, so requests the
        // activity makes over http reach it. The shared catalogue yields three promoted apps, so
        // the list ends with four rows once the More games row is added.
        server = PromoServer.startAsPromotionHost(Paths.get("stubs/promo/catalogue.tsv"));
    }

    @After
    public void stopPromotionServer() {
        server.stop(0);
    }

    /**
     * Before each round, checks the condition and returns at once if it already holds. Each round
     * advances the paused main looper by 20 ms and also sleeps 20 ms of real time, so replies
     * arriving from the network can post back and be laid out. 250 rounds give at least 5 s before
     * the final assert fails the test.
     */
    private static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Waits for an adapter and for exactly the given number of laid-out children. For example, 4
     * means three promoted apps plus More games, so a list that stops short or runs long fails.
     */
    private static GridView shownList(MoreAppsActivity activity, int rows) throws InterruptedException {
        GridView grid = activity.findViewById(R.id.appsList);
        waitUntil(() -> grid.getAdapter() != null && grid.getChildCount() == rows);
        return grid;
    }

    /**
     * The casts assume the row layout keeps a TextView and an ImageView under these ids; a
     * different view type fails with ClassCastException.
     */
    private static String name(View row) {
        return ((TextView) row.findViewById(R.id.app_name)).getText().toString();
    }

    private static Drawable image(View row) {
        return ((ImageView) row.findViewById(R.id.app_image)).getDrawable();
    }

    @Test
    public void opensPopupThatTheCloseButtonFinishes() {
        MoreAppsActivity activity = Robolectric.buildActivity(MoreAppsActivity.class).setup().get();
        GridView grid = activity.findViewById(R.id.appsList);
        // The progress bar is the grid's empty view, so it shows while the adapter has no rows.
        assertSame(activity.findViewById(R.id.progress_bar), grid.getEmptyView());
        DisplayMetrics screen = activity.getResources().getDisplayMetrics();
        WindowManager.LayoutParams window = activity.getWindow().getAttributes();
        // Portrait window is 90% of the screen each way, truncated by the int cast; a
        // 1080-pixel-wide screen gives 972.
        assertEquals((int) (screen.widthPixels * 0.9), window.width);
        assertEquals((int) (screen.heightPixels * 0.9), window.height);

        activity.findViewById(R.id.close_popup).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void fetchesPromotedAppsAndShowsThemBeforeMoreGames() throws Exception {
        // An icon of this test's own, so that Glide, which stays across tests, has none of it in memory.
        server.stop(0);
        // Three catalogue lines, the middle one the app's own package; the server drops it because
        // it matches the package_name the app sends. That leaves B and A in file order, then More
        // games: three rows.
        Path catalogue = folder.newFile("catalogue.tsv").toPath();
        Files.write(catalogue, ("com.example.b\tB\tb.png\ncom.snk.quickfitfun\tThis app\tb.png\n"
                + "com.example.a\tA\tb.png\n").getBytes(StandardCharsets.UTF_8));
        // The server looks for icons in an icons folder beside the catalogue, so the icon must be
        // copied into this same temporary folder.
        Files.copy(Paths.get("stubs/promo/icons/teal.png"), folder.newFolder("icons").toPath().resolve("b.png"));
        server = PromoServer.startAsPromotionHost(catalogue);
        MoreAppsActivity activity = Robolectric.buildActivity(MoreAppsActivity.class).setup().get();
        GridView grid = shownList(activity, 3);
        // The first row's icon becomes a TransitionDrawable only once the downloaded image
        // replaces the placeholder, so this waits for that load.
        waitUntil(() -> image(grid.getChildAt(0)) instanceof TransitionDrawable);

        // The server answers only a POST, and leaves out the app whose package asked.
        assertEquals("B", name(grid.getChildAt(0)));
        assertEquals("A", name(grid.getChildAt(1)));
        assertEquals(activity.getString(R.string.moreGame), name(grid.getChildAt(2)));
        assertEquals(1, grid.getNumColumns());
        // Portrait uses one column, and each row is 12% of the screen height.
        assertEquals((int) (activity.getResources().getDisplayMetrics().heightPixels * 0.12), grid.getChildAt(0).getHeight());

        TransitionDrawable icon = (TransitionDrawable) image(grid.getChildAt(0));
        // Layer 0 is the ic_loading placeholder. Layer 1 is the Glide result, and a positive width
        // shows the PNG was actually decoded.
        assertEquals(R.mipmap.ic_loading, shadowOf(icon.getDrawable(0)).getCreatedFromResId());
        assertTrue(icon.getDrawable(1) instanceof GlideDrawable);
        assertTrue(icon.getDrawable(1).getIntrinsicWidth() > 0);
        // The More games row uses a packaged resource rather than a downloaded icon.
        assertEquals(R.mipmap.ic_moregame, shadowOf(image(grid.getChildAt(2))).getCreatedFromResId());
    }

    @Test
    public void showsOnlyMoreGamesWhenServerCannotBeReached() throws Exception {
        // With nothing listening, the fetch fails and the list still ends with the More games row
        // alone.
        server.stop(0);
        MoreAppsActivity activity = Robolectric.buildActivity(MoreAppsActivity.class).setup().get();
        GridView grid = shownList(activity, 1);
        assertEquals(activity.getString(R.string.moreGame), name(grid.getChildAt(0)));
    }

    @Test
    @Config(qualifiers = "land")
    public void landscapePopupIsShorterWithTwoColumnsOfTallerRows() throws Exception {
        MoreAppsActivity activity = Robolectric.buildActivity(MoreAppsActivity.class).setup().get();
        GridView grid = shownList(activity, 4);
        DisplayMetrics screen = activity.getResources().getDisplayMetrics();
        // Landscape shrinks the window to 80% of screen height; with two columns, the four rows
        // form a 2 by 2 grid, each 20% of screen height.
        assertEquals((int) (screen.heightPixels * 0.8), activity.getWindow().getAttributes().height);
        assertEquals(2, grid.getNumColumns());
        assertEquals((int) (screen.heightPixels * 0.2), grid.getChildAt(0).getHeight());
    }

    @Test
    public void tapsOpenStorePages() throws Exception {
        MoreAppsActivity activity = Robolectric.buildActivity(MoreAppsActivity.class).setup().get();
        GridView grid = shownList(activity, 4);

        grid.getChildAt(0).performClick();
        assertEquals(Uri.parse("market://details?id=com.example.blockdrop"), shadowOf(activity).getNextStartedActivity().getData());
        grid.getChildAt(1).findViewById(R.id.show_app_btn).performClick();
        assertEquals(Uri.parse("market://details?id=com.example.wordtrail"), shadowOf(activity).getNextStartedActivity().getData());
        grid.getChildAt(3).performClick();
        assertEquals(Uri.parse(activity.getString(R.string.moreAppUrl)), shadowOf(activity).getNextStartedActivity().getData());

        // Where nothing handles market links, the store's web page opens instead.
        Uri web = Uri.parse("https://play.google.com/store/apps/details?id=com.example.skyhopper");
        // Registers a browser for the https page only, then turns on activity checking so that
        // starting an intent nothing resolves throws. The market link then fails and the activity
        // has to fall back to the web page. The earlier market links got through because checking
        // was still off.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, web), browser);
        shadowOf(activity.getApplication()).checkActivities(true);
        grid.getChildAt(2).findViewById(R.id.show_app_btn).performClick();
        assertEquals(web, shadowOf(activity).getNextStartedActivity().getData());
    }
}
