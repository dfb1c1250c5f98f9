/*
 * Outgoing packet with command 13 carrying message id, business id and status. Its monitorCommand
 * returns pike_ack_send instead of the empty default.
 */
package com.dianping.sdk.pike.packet;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MessageDownSendBean extends BaseSendBean {

    @SerializedName("m")
    @Expose
    public String messageId; // 消息Id
    @SerializedName("b")
    @Expose
    public String bzid;      // 业务方Id
    @SerializedName("s")
    @Expose
    public int status;

    @Override
    public int command() {
        return 13;
    }

    @Override
    public String monitorCommand() {
        return "pike_ack_send";
    }

}
