// Stands in for Pike's request to log a business id out of the tunnel.
package com.dianping.sdk.pike.packet;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LogoutBizIdSendBean extends BaseSendBean {
    @Expose
    @SerializedName("b")
    public String bizId;

    @Override
    public int command() {
        return 23;
    }
}
