/*
 * Extends the message-down reply with a topic offset and topic number, and answers to command 38.
 */
package com.dianping.sdk.pike.packet;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RrpcMessageDownReplyBean extends MessageDownReplyBean{
    @Expose
    @SerializedName("to")
    public int topicOffset;

    @Expose
    @SerializedName("tn")
    public int topicInt;

    @Override
    public final int command() {
        return 38;
    }
}
