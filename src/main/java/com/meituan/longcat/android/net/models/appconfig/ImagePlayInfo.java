/*
 * One image play-list entry with id, title, url and prompt, bound by Gson.
 */
package com.meituan.longcat.android.net.models.appconfig;

import com.google.gson.annotations.SerializedName;

public class ImagePlayInfo {
    @SerializedName("id")
    public int id;

    @SerializedName("title")
    public String title;

    @SerializedName("url")
    public String url;

    @SerializedName("prompt")
    public String prompt;
}
