/*
 * Holds one app entry in one of two shapes: an icon URL, name, package and type, or a ready
 * drawable, name and link URL.
 */
package org.cocos2dx.cpp;

import android.graphics.drawable.Drawable;

public class Data {
    private String imageUrl;
    private Drawable image;
    private String appName;
    private String packageName;
    private String url;
    private int type;

    public Data(String imageUrl, String appName, String packageName, int type) {
        this.imageUrl = imageUrl;
        this.appName = appName;
        this.packageName = packageName;
        this.type = type;
    }

    /**
     * Leaves imageUrl and packageName null, so their getters return null for entries built this
     * way.
     */
    public Data(Drawable image, String appName, String url) {
        this.image = image;
        this.appName = appName;
        this.url = url;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getAppName() {
        return appName;
    }

    public String getPackageName() {
        return packageName;
    }
}
