/*
 * Lists the consumed offsets for one business id and topic name, for use inside the newer consume
 * report.
 */
package com.dianping.sdk.pike.packet;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Set;

/**
 * Kept from shrinking so that reflective JSON mapping still finds these fields.
 */
@Keep
public class RrpcConsumeNewBean {
    @Expose
    @SerializedName("l")
    public Set<Integer> offsetList;

    @Expose
    @SerializedName("b")
    public String bizId;

    @Expose
    @SerializedName("t")
    public String topicName;

    @Override
    public String toString() {
        return "RrpcConsumeNewBean{" +
                "offsetList=" + offsetList +
                ", bizId='" + bizId + '\'' +
                ", topicName='" + topicName + '\'' +
                '}';
    }
}
