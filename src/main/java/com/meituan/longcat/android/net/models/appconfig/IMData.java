/*
 * Gson-bound IM identifiers read from the im key. pubId is a long, so values beyond the int range
 * still parse. Absent keys leave 0.
 */
package com.meituan.longcat.android.net.models.appconfig;

import com.google.gson.annotations.SerializedName;

public class IMData {

    @SerializedName("appId")
    private int appId;

    @SerializedName("channelId")
    private int channelId;

    @SerializedName("pubId")
    private long pubId;


    public int getAppId() {
        return appId;
    }

    public int getChannelId() {
        return channelId;
    }

    public long getPubId() {
        return pubId;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public void setPubId(long pubId) {
        this.pubId = pubId;
    }
}
