/*
 * Reply to an add-alias request that returns the alias collection, business id and status under
 * JSON keys al, b and s.
 */
package com.dianping.sdk.pike.packet;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Collection;

public class AddAliasReplyBean extends BaseReplyBean {

    @SerializedName("al") @Expose
    public Collection<String> alias; // Alias 列表

    @SerializedName("b")
    @Expose
    public String bizId;

    @SerializedName("s") @Expose
    public int status;       // 1:成功

    @Override
    public final int command() {
        return 8;
    }

    /**
     * Success means status is exactly 1; the default 0 fails.
     */
    @Override
    public final boolean isStatusOk() {
        return status==1;
    }
}
