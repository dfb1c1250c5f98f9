/*
 * Abstract base for message replies that shares message id, business id, route and status fields,
 * and leaves the command and status check to subclasses.
 */
package com.dianping.sdk.pike.packet;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public abstract class MessageBaseReplyBean extends BaseReplyBean {

    @SerializedName("m")
    @Expose
    public String messageId; // 消息Id
    @SerializedName("b")
    @Expose
    public String bizId;      // 业务方Id
    @SerializedName("rt")
    @Expose
    public String route; // 路由
    @SerializedName("s")
    @Expose
    public int status;

}
