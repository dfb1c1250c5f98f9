// Stands in for one message of a Pike topic in a sync reply (offset, key, content).
package com.dianping.sdk.pike.packet;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PikeMessageDownReplyTopicMessage {
    @Expose
    @SerializedName("o")
    public int offset;

    @Expose
    @SerializedName("k")
    public String keyName;

    @Expose
    @SerializedName("c")
    public byte[] content;
}
