/*
 * Reply to a user-id logout that holds only a status; command code 10, and it succeeds only when
 * status is 1.
 */
package com.dianping.sdk.pike.packet;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LogoutUserIdReplyBean extends BaseReplyBean {

    @SerializedName("s") @Expose
    public int status;       // 1:成功

    @Override
    public final int command() {
        return 10;
    }

    @Override
    public final boolean isStatusOk() {
        return status==1;
    }
}
