// Stands in for Pike's request to bind (opType 1) or unbind a tag of a business.
package com.dianping.sdk.pike.packet;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BindTagSendBean extends BaseSendBean {
    @Expose
    @SerializedName("a")
    public int opType;

    @Expose
    @SerializedName("b")
    public String bizId;

    @Expose
    @SerializedName("t")
    public String tag;

    @Override
    public int command() {
        return 11;
    }
}
