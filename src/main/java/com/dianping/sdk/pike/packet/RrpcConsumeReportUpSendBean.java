/*
 * Sends consume status as command 45, with each string key mapped to its list of consume records.
 */
package com.dianping.sdk.pike.packet;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

public class RrpcConsumeReportUpSendBean extends BaseSendBean {
    @Expose
    @SerializedName("cs")
    public Map<String, List<RrpcConsumeBean>> consumeStatus;

    @Override
    public final int command() {
        return 45;
    }
}
