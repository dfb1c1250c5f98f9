// Stands in for Pike's request to add (opType 0) or remove an alias of a business.
package com.dianping.sdk.pike.packet;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AddAliasSendBean extends BaseSendBean {
    @Expose
    @SerializedName("a")
    public int opType;

    @Expose
    @SerializedName("b")
    public String bizId;

    @Expose
    @SerializedName("l")
    public String alias;

    @Override
    public int command() {
        return 7;
    }
}
