/*
 * Reply to an ack confirmation carrying business id, message id and status, which Gson maps to the
 * short JSON keys b, m and s.
 */
package com.dianping.sdk.pike.packet;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AckConfirmReplyBean extends BaseReplyBean {
    @SerializedName("b")
    @Expose
    public String bzid;      // 业务方Id
    @SerializedName("m")
    @Expose
    public String messageId; // 消息Id

    @SerializedName("s")
    @Expose
    public int status;       // 1:成功
    @Override
    public final int command() {
        // Command code 44 identifies this reply type.
        return 44;
    }

    @Override
    public final boolean isStatusOk() {
        // Only status 1 succeeds; any other value fails, including the default 0.
        return status==1;
    }
}
