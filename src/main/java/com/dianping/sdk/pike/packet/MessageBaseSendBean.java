/*
 * Abstract base for outgoing messages that holds message id, target alias and business id,
 * serialized under JSON keys m, a and b.
 */
package com.dianping.sdk.pike.packet;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public abstract class MessageBaseSendBean extends BaseSendBean {

    @SerializedName("m")
    @Expose
    public String messageId;       // 消息Id
    @SerializedName("a")
    @Expose
    public String alias;           // 目标Alias
    @SerializedName("b")
    @Expose
    public String bizId;          // 业务id

}
