/*
 * Parses the newer message-down reply, command 104, which carries an ack offset and a list of
 * topic messages for one message id, business id and topic.
 */
package com.dianping.sdk.pike.packet;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

@Keep
public class RrpcMessageDownReplyNewBean extends BaseReplyBean {
    @Expose
    @SerializedName("m")
    public String messageId;

    @Expose
    @SerializedName("t")
    public String topicName;

    @Expose
    @SerializedName("b")
    public String bizId;

    /**
     * Serialized under the single letter a, separate from the l list.
     */
    @Expose
    @SerializedName("a")
    public int ackOffset;

    @Expose
    @SerializedName("l")
    public List<PikeMessageDownReplyTopicMessage> messageList;

    @Override
    public int command() {
        return 104;
    }
}
