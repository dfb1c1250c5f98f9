/*
 * Reply to a business-id logout carrying the business id and a status that counts as success only
 * when it equals 1.
 */
package com.dianping.sdk.pike.packet;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LogoutBizIdReplyBean extends BaseReplyBean {

    @SerializedName("b")
    @Expose
    public String bizId; // 业务方Id

    @SerializedName("s") @Expose
    public int status;       // 1:成功
    @Override
    public final int command() {
        return 24;
    }

    @Override
    public final boolean isStatusOk() {
        return status==1;
    }
}
