// Stands in for Pike's request to begin (opType 0) or end a topic sync.
package com.dianping.sdk.pike.packet;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SyncSendBean extends BaseSendBean {
    @Expose
    @SerializedName("a")
    public int opType;

    @Expose
    @SerializedName("b")
    public String bizId;

    @Expose
    @SerializedName("t")
    public String topicName;

    @Override
    public int command() {
        return 35;
    }
}
