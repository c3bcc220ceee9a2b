/*
 * Fetches a JSON list of promoted apps over HTTP on a background thread and then fills a grid with
 * them. doInBackground adds one Data entry per array element to the list the caller passed in.
 * onPostExecute then runs on the UI thread: it appends one more entry built from local resources,
 * builds an AppListAdapter over that same list, and sets the grid's column count from the
 * orientation. The adapter treats that final local entry specially, so it must stay last.
 */
package org.cocos2dx.cpp;

import android.content.Context;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.GridView;

import com.snk.quickfitfun.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class AppDataHelper extends AsyncTask<String, Void, String> {
    Context mContext;
    GridView gridView;
    /**
     * The initializer is replaced by the constructor argument, so entries land in the caller's own
     * list.
     */
    private ArrayList<Data> appArrayList = new ArrayList<>();

    AppDataHelper(Context mContext, ArrayList<Data> appArrayList, GridView gridView) {
        this.mContext = mContext;
        this.appArrayList = appArrayList;
        this.gridView = gridView;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... params) {
        // Only the first parameter is read, so execute must be given the URL.
        String urlString = params[0]; // URL to call

        InputStream in = null;
        HttpURLConnection urlConnection = null;
        try {
            URL url = new URL(urlString);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod("POST");
            in = urlConnection.getInputStream();

            BufferedReader reader = new BufferedReader(new InputStreamReader(in));
            StringBuilder data = new StringBuilder();

            String str;
            while ((str = reader.readLine()) != null) {
                // Every line gets a trailing newline, so the text is empty only when the body had
                // no lines at all.
                data.append(str).append("\n");
            }
            reader.close();
            String response = data.toString();
            if (!response.equals("")) {
                Log.e("data", "the data is: " + response);
                JSONArray jsonArray = new JSONArray(response);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                    // Each element must carry all three string keys. A missing key throws
                    // JSONException, which ends the loop but keeps the entries already added.
                    appArrayList.add(new Data(jsonObject.getString("app_icon_url"), jsonObject.getString("app_name"), jsonObject.getString("package_name"), 1));
                }
            } else
                Log.e("Here", "atleast here!");

        } catch (MalformedURLException e) {
            e.printStackTrace();

        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            try {
                if (in != null) in.close();
            } catch (IOException ignored) {
            }
            if (urlConnection != null) urlConnection.disconnect();
        }

        // The return value is always null. Results travel through the shared list instead.
        return null;
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        // This entry is added even when the request failed, so the grid always has at least one
        // row.
        appArrayList.add(new Data(mContext.getResources().getDrawable(R.mipmap.ic_close), mContext.getResources().getString(R.string.moreGame), mContext.getResources().getString(R.string.moreAppUrl)));
        Log.e("ArrayList", "The list is:" + appArrayList.toString() + " " + "and lenght: " + appArrayList.size());
        AppListAdapter appListAdapter = new AppListAdapter(mContext, appArrayList);
        // The grid uses one column in portrait and two otherwise.
        if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            gridView.setNumColumns(1);
            gridView.setAdapter(appListAdapter);
        } else {
            gridView.setNumColumns(2);
            gridView.setAdapter(appListAdapter);
        }
    }
}
