/*
 * Audio and video switches under networkSearch. Both are false when absent.
 */
package com.meituan.longcat.android.net.models.appconfig;

import com.google.gson.annotations.SerializedName;

public class NetworkSearchData {

    @SerializedName("audio")
    public boolean audio;

    @SerializedName("video")
    public boolean video;
}
