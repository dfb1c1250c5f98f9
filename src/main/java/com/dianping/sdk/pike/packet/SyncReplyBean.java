/*
 * Parses the older sync reply, command 36, with an operation type, status, business id and a list
 * of per-topic offsets.
 */
package com.dianping.sdk.pike.packet;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SyncReplyBean extends BaseReplyBean {
    /**
     * Here o holds the op type, while SyncReplyNewBean uses o for the offset and a for the op
     * type.
     */
    @Expose
    @SerializedName("o")
    public int opType;

    @Expose
    @SerializedName("s")
    public int status;

    @Expose
    @SerializedName("b")
    public String bizId;

    @Expose
    @SerializedName("t")
    public List<SyncTopicBean> topics;

    @Override
    public final int command() {
        return 36;
    }

    @Override
    public final boolean isStatusOk() {
        // Only status 1 passes; a missing s key leaves 0, which fails.
        return status == 1;
    }
}
