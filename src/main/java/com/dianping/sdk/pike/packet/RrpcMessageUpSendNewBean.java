/*
 * Sends the newer rrpc reply, command 107, for one message, business id and topic together with a
 * set of offsets. Its send callbacks log the request and message ids, and a success also triggers
 * the monitor utility.
 */
package com.dianping.sdk.pike.packet;

import androidx.annotation.Keep;

import com.dianping.sdk.pike.PikeLogger;
import com.dianping.sdk.pike.util.PikeMonitorUtils;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.HashSet;
import java.util.Set;

@Keep
public class RrpcMessageUpSendNewBean extends BaseSendBean {
    @Expose
    @SerializedName("m")
    public String messageId;

    @Expose
    @SerializedName("b")
    public String bizId;

    @Expose
    @SerializedName("t")
    public String topicName;

    /**
     * Being a set, duplicate offsets collapse before they are serialized.
     */
    @Expose
    @SerializedName("s")
    public Set<Integer> offset;

    @Override
    public int command() {
        return 107;
    }

    @Override
    public String monitorCommand() {
        return "pike_rrpc_reply_new";
    }

    /**
     * Overrides without calling super, so any success handling in the base class is skipped for
     * this bean.
     */
    @Override
    public void onSendSuccess(long elapseTime) {
        PikeLogger.log("SendBean", String.format("send rrpc new reply message success, requestId: %s, messageId: %s.", requestId, messageId));
        size();
        // The local copy is not read again.
        HashSet monitorSet = PikeMonitorUtils.monitorSet;
        PikeMonitorUtils.monitor();
    }

    /**
     * Also skips the base failure handling and only logs the error code.
     */
    @Override
    public void onSendFailed(int errcode, long elapseTime) {
        PikeLogger.log("SendBean",
                String.format("send rrpc new reply message failed, requestId: %s, messageId: %s, errCode %s.", requestId, messageId, errcode));
    }
}
