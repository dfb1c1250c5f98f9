/*
 * Reply to a user-id login carrying the user id and a status, where only 1 means success.
 */
package com.dianping.sdk.pike.packet;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LoginUserIdReplyBean extends BaseReplyBean {

    @SerializedName("u")
    @Expose
    public String userId; // 用户ID

    @SerializedName("s")
    @Expose
    public int status;       // 1:成功
    @Override
    public final int command() {
        // Command code 26 identifies this reply.
        return 26;
    }

    @Override
    public final boolean isStatusOk() {
        return status==1;
    }
}
