/*
 * Turns the list of promoted apps into grid rows and opens the matching store page when a row is
 * tapped. Every position except the last shows a fetched app: its icon loads through Glide and its
 * name comes from the Data entry. The last position is always drawn from local resources and opens
 * a link read from string resources. The list must therefore end with the entry AppDataHelper
 * appends. The card and its button share the same click logic.
 */
package org.cocos2dx.cpp;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.support.v7.widget.CardView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.snk.quickfitfun.R;

import java.util.ArrayList;

public class AppListAdapter extends BaseAdapter {
    ArrayList<Data> appListdata;
    Context mContext;
    LayoutInflater inflater;

    /**
     * The list is held by reference, so later changes to it show once the grid redraws.
     */
    public AppListAdapter(Context mContext, ArrayList<Data> appListdata) {
        this.mContext = mContext;
        this.appListdata = appListdata;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return appListdata.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @SuppressLint("ResourceType")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call, ignoring convertView, so layout params and
        // listeners never carry over from another position.
        View view = inflater.inflate(R.layout.app_list_custom_layout, parent, false);
        ImageView appImage = view.findViewById(R.id.app_image);
        TextView appName = view.findViewById(R.id.app_name);
        ImageView showApp = view.findViewById(R.id.show_app_btn);
        CardView rootLayout = view.findViewById(R.id.root_layout);
        DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
        if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Row height is a share of screen height: 12% in portrait, e.g. a 2000 px screen gives
            // 240 px.
            int height = (int) (displayMetrics.heightPixels * 0.12);
            rootLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height));
        } else {
            // In landscape the share is 20%, e.g. a 1080 px screen gives 216 px.
            int height = (int) (displayMetrics.heightPixels * 0.2);
            rootLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height));
        }
        // With four entries, positions 0 to 2 are fetched apps and position 3 is the local entry.
        if (position < appListdata.size() - 1) {
            // The placeholder drawable shows until the remote icon has loaded.
            Glide.with(mContext).load(appListdata.get(position).getImageUrl()).placeholder(R.mipmap.ic_loading).into(appImage);
            Log.e("Image url", "The url is: " + appListdata.get(position).getImageUrl());
            appName.setText(appListdata.get(position).getAppName());
        } else {
            // The last row's icon and title come from resources, not from its Data fields.
            appImage.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.ic_moregame));
            appName.setText(mContext.getResources().getString(R.string.moreGame));
        }
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is final and captured, so the click is judged against the list size at
                // the moment of the tap.
                if (position < appListdata.size() - 1) {
                    try {
                        // The store app's market scheme is tried first.
                        mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appListdata.get(position).getPackageName())));
                    } catch (ActivityNotFoundException ignored) {
                        // When no activity handles the market scheme, this falls back to the web
                        // store page. This second start is not caught.
                        mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appListdata.get(position).getPackageName())));
                    }

                } else {
                    try {
                        // The last row opens the moreAppUrl string resource, and any failure is
                        // only logged.
                        mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mContext.getResources().getString(R.string.moreAppUrl))));
                    } catch (Exception e) {
                        Log.e("Exception", "The error is: " + e);
                    }
                }
            }
        });
        // This uses the same branching as the card click, so tapping the button or the card
        // behaves alike.
        showApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (position < appListdata.size() - 1) {
                    try {
                        mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appListdata.get(position).getPackageName())));
                    } catch (ActivityNotFoundException ignored) {
                        mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appListdata.get(position).getPackageName())));
                    }

                } else {
                    try {
                        mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mContext.getResources().getString(R.string.moreAppUrl))));
                    } catch (Exception e) {
                        Log.e("Exception", "The error is: " + e);
                    }
                }
            }
        });
        return view;
    }
}
