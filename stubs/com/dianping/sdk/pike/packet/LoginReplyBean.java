// Stands in for Pike's reply to the tunnel login (session id and token).
package com.dianping.sdk.pike.packet;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LoginReplyBean extends BaseReplyBean {
    @Expose
    @SerializedName("s")
    public int status;

    @Expose
    @SerializedName("i")
    public String sessionId;

    @Expose
    @SerializedName("t")
    public String token;

    @Override
    public boolean isStatusOk() {
        return status == 1;
    }

    @Override
    public int command() {
        return 2;
    }
}
