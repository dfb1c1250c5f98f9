/*
 * Holds one topic's sync state inside SyncReplyBean: name, offset, offset difference and topic
 * number.
 */
package com.dianping.sdk.pike.packet;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SyncTopicBean {
    @Expose
    @SerializedName("t")
    public String topic;

    @Expose
    @SerializedName("os")
    public int offset;

    @Expose
    @SerializedName("od")
    public int offsetDiff;

    @Expose
    @SerializedName("ti")
    public int topicInt;
}
