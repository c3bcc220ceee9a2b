/*
 * Stand-in for the game that opens the popup: it starts MoreAppsActivity in Robolectric, with the JVM's
 * http proxy pointing the code's promotion host at the PromoServer stand-in, and prints what the popup shows.
 * Start (README): mvn test -Dtest=MoreAppsHost
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import com.snk.quickfitfun.R;
import com.sun.net.httpserver.HttpServer;

import java.nio.file.Paths;
import java.time.Duration;

import org.cocos2dx.cpp.MoreAppsActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import promo.PromoServer;

@RunWith(RobolectricTestRunner.class)
public class MoreAppsHost {

    @Test
    public void openMoreApps() throws Exception {
        ShadowLog.stream = System.out;
        HttpServer server = PromoServer.startAsPromotionHost(Paths.get("stubs/promo/catalogue.tsv"));
        MoreAppsActivity activity = Robolectric.buildActivity(MoreAppsActivity.class).setup().get();
        GridView grid = activity.findViewById(R.id.appsList);
        for (int i = 0; i < 250 && (grid.getAdapter() == null || grid.getChildCount() < grid.getAdapter().getCount()); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        System.out.println("The popup shows " + grid.getChildCount() + " rows in " + grid.getNumColumns() + " column(s):");
        for (int i = 0; i < grid.getChildCount(); i++) {
            System.out.println("  " + ((TextView) grid.getChildAt(i).findViewById(R.id.app_name)).getText());
        }
        server.stop(0);
    }
}
