/*
 * Sends the newer rrpc acknowledgement, command 105, naming the message, offset, topic and
 * business id. Its monitor name differs from the older command 37 bean.
 */
package com.dianping.sdk.pike.packet;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@Keep
public class RrpcMessageDownSendNewBean extends BaseSendBean {
    @Expose
    @SerializedName("m")
    public String messageId;

    /**
     * A single offset here, whereas the new upstream send bean carries a set of offsets.
     */
    @Expose
    @SerializedName("o")
    public int offset;

    @Expose
    @SerializedName("t")
    public String topicName;

    @Expose
    @SerializedName("b")
    public String bizId;

    @Override
    public int command() {
        return 105;
    }

    @Override
    public String monitorCommand() {
        return "pike_rrpc_ack_send_new";
    }
}
