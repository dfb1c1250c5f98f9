/*
 * Downstream message packet with command code 14 carrying message id, business id, timeout,
 * offset, sequence id and the message bytes.
 */
package com.dianping.sdk.pike.packet;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MessageDownReplyBean extends BaseReplyBean {

    @SerializedName("m")
    @Expose
    public String messageId; // 消息Id

    @SerializedName("b")
    @Expose
    public String bizId;      // 业务方Id

    @SerializedName("t")
    @Expose
    public long timeout;

    @SerializedName("c")
    @Expose
    public byte[] message;       // 下行消息

    @SerializedName("o")
    @Expose
    public long msgOffset;       // 下行消息offset

    @SerializedName("s")
    @Expose
    public String sequenceId;       // 下行消息sequenceId

    @Override
    public int command() {
        return 14;
    }

    /**
     * Sets both the message field and the payload cache, so size() counts these bytes. A null
     * payload is ignored and the earlier message stays.
     */
    public final void updatePayload(byte[] payload) {
        if(payload != null) {
            this.message = payload;
            this.setPayloadCache(payload);
        }
    }

}
