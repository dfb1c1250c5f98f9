/*
 * Holds one consume record of offset, timestamp and topic number, serialized under short JSON
 * keys.
 */
package com.dianping.sdk.pike.packet;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RrpcConsumeBean {
    @Expose
    @SerializedName("os")
    public int offset;

    @Expose
    @SerializedName("ts")
    public long timestamp;

    @Expose
    @SerializedName("ti")
    public int topicInt;
}
