/*
 * Popup settings: id, image url with width and height, and action url.
 */
package com.meituan.longcat.android.net.models.appconfig;

public class PopupWindow {
    public String id;

    public String imageUrl;

    public int imageWidth;
    public int imageHeight;

    public String actionUrl;
}
