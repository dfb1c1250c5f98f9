/*
 * Reply with command 106 that confirms an ack by business id, topic name and offset, with its
 * status under JSON key s.
 */
package com.dianping.sdk.pike.packet;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@Keep
public class AckConfirmReplyNewBean extends BaseReplyBean {
    /**
     * Status codes that callers can compare against the status field.
     */
    public static final int SUCCESS = 1;
    public static final int FAIL = 0;

    @SerializedName("b")
    @Expose
    public String bizId;

    @SerializedName("t")
    @Expose
    public String topicName;

    @SerializedName("o")
    @Expose
    public int offset;

    @SerializedName("s")
    @Expose
    public int status;

    /**
     * isStatusOk is not overridden, so the inherited check reports success whatever status holds.
     */
    @Override
    public int command() {
        return 106;
    }
}
