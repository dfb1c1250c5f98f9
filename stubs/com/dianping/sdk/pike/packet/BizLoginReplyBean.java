// Stands in for Pike's reply to a business login (alias, extras and send limits).
package com.dianping.sdk.pike.packet;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class BizLoginReplyBean extends BaseReplyBean {
    @Expose
    @SerializedName("s")
    public int status;

    @Expose
    @SerializedName("b")
    public String bizId;

    @Expose
    @SerializedName("l")
    public String alias;

    @Expose
    @SerializedName("e")
    public Map<String, String> extra;

    @Expose
    @SerializedName("n")
    public boolean needReLogin;

    @Expose
    @SerializedName("w")
    public int messageWindow;

    @Expose
    @SerializedName("c")
    public int messageRetryCount = -1;

    @Expose
    @SerializedName("i")
    public int messageRetryInterval;

    @Expose
    @SerializedName("r")
    public String route;

    @Override
    public int command() {
        return 4;
    }

    @Override
    public boolean isStatusOk() {
        return status == 1;
    }
}
