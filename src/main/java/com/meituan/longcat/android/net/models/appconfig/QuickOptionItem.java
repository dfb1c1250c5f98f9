/*
 * One quick-action entry. Fields bind by their own names, checked is a string rather than a
 * boolean, and badge may be null.
 */
package com.meituan.longcat.android.net.models.appconfig;

public class QuickOptionItem {

    public String title;

    public String imageUrl;

    public int imageWidth;
    public int imageHeight;

    public String actionUrl;

    public String type;
    public String checked;

    public int index;

    // 标记样式类型
    public String style;

    public String param;

    public QuickOptionBadge badge;

}
