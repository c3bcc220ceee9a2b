/*
 * Shows the promoted-apps grid in a window sized to part of the screen and starts the background
 * fetch that fills it. The window is 90% of screen width, and 90% (portrait) or 80% (landscape) of
 * screen height. The grid shows a progress bar until AppDataHelper sets its adapter.
 */
package org.cocos2dx.cpp;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.snk.quickfitfun.R;

import java.util.ArrayList;

public class MoreAppsActivity extends AppCompatActivity {

    private GridView appList;
    private ProgressBar progressBar;
    private ImageView closeBtn;
    /**
     * This list is handed to AppDataHelper, which fills it and then wraps it in the adapter.
     */
    private ArrayList<Data> appArrayList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int height;
        int width;
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // For example, a 1080 x 1920 portrait screen gives a 972 x 1728 window.
            width = (int) (displayMetrics.widthPixels * 0.9);
            height = (int) (displayMetrics.heightPixels * .9);
            setContentView(R.layout.activity_more_apps);
            getWindow().setLayout(width, height);
        } else {
            width = (int) (displayMetrics.widthPixels * 0.9);
            height = (int) (displayMetrics.heightPixels * .8);
            setContentView(R.layout.activity_more_apps);
            getWindow().setLayout(width, height);
        }
        closeBtn = findViewById(R.id.close_popup);
        appList = findViewById(R.id.appsList);
        progressBar = findViewById(R.id.progress_bar);
        // The progress bar stays visible while the grid has no adapter or no rows. The appended
        // local entry guarantees at least one row once loading ends.
        appList.setEmptyView(progressBar);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        Log.e("package", "the name is:" + getPackageName());
        AppDataHelper appDataHelper = new AppDataHelper(MoreAppsActivity.this, appArrayList, appList);
        // The request carries this app's package name as a query parameter.
        appDataHelper.execute("http://dev.promo-server.example/demo/promote2/link.php?package_name=" + getPackageName());
    }

}
