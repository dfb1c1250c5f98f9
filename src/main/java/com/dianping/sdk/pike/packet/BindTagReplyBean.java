/*
 * Reply to a tag-binding request carrying status, business id and the tag collection under JSON
 * keys s, b and t.
 */
package com.dianping.sdk.pike.packet;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Collection;

public class BindTagReplyBean extends BaseReplyBean {

    @SerializedName("s") @Expose
    public int status;       // 1:成功
    @SerializedName("b") @Expose
    public String bizId; // 业务方Id
    @SerializedName("t") @Expose
    public Collection<String> tags; // Tag 列表
    @Override
    public final int command() {
        return 12;
    }
    /**
     * Success requires status to be exactly 1.
     */
    @Override
    public final boolean isStatusOk() {
        return status==1;
    }

}
