/*
 * One image ratio option, with ratio, icon and size all kept as strings.
 */
package com.meituan.longcat.android.net.models.appconfig;

import com.google.gson.annotations.SerializedName;

public class ImageRadio {
    @SerializedName("ratio")
    public String ratio;

    @SerializedName("icon")
    public String icon;

    @SerializedName("size")
    public String size;
}
