/*
 * Pairs a topic name with an offset, and serializes them under the keys t and os.
 */
package com.dianping.sdk.pike.packet;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Kept from shrinking so that reflective JSON mapping still finds both fields.
 */
@Keep
public class TopicNetworkStatusBean {
    @Expose
    @SerializedName("t")
    public String topicName;

    @Expose
    @SerializedName("os")
    public int offset;

    @Override
    public String toString() {
        return "TopicNetworkStatusBean{" +
                "topicName='" + topicName + '\'' +
                ", offset=" + offset +
                '}';
    }
}
