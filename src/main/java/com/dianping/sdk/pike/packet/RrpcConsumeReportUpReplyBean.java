/*
 * Parses the server's answer to a consume report sent with command 45, and judges whether that
 * report was accepted.
 */
package com.dianping.sdk.pike.packet;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RrpcConsumeReportUpReplyBean extends BaseReplyBean {
    @Expose
    @SerializedName("s")
    public int status; // 1 意味着服务器正常接收

    @Override
    public final int command() {
        return 46;
    }

    @Override
    public final boolean isStatusOk() {
        // Only 1 counts as success; a reply without an s key leaves status at 0 and fails this
        // check.
        return status == 1;
    }
}
