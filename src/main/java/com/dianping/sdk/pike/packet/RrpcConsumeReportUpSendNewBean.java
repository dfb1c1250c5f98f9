/*
 * Sends the newer consume report as command 109, covering one message id, business id and topic.
 * The per-business offset sets go in bizConsumeList.
 */
package com.dianping.sdk.pike.packet;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

@Keep
public class RrpcConsumeReportUpSendNewBean extends BaseSendBean {
    /**
     * The key letters m, b, t and l match those used by the other new-style rrpc beans.
     */
    @Expose
    @SerializedName("m")
    public String messageId;

    @Expose
    @SerializedName("b")
    public String bizId;

    @Expose
    @SerializedName("t")
    public String topicName;

    @Expose
    @SerializedName("l")
    public List<RrpcConsumeNewBean> bizConsumeList;

    @Override
    public int command() {
        return 109;
    }
}
