/*
 * Parses the newer sync reply, command 102, for a single topic, carrying its offset, offset
 * difference and message type. Status is compared against the SUCCESS constant.
 */
package com.dianping.sdk.pike.packet;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@Keep
public class SyncReplyNewBean extends BaseReplyBean {

    public static final int SUCCESS = 1;
    public static final int FAIL = 0;

    @Expose
    @SerializedName("a")
    public int opType;

    @Expose
    @SerializedName("s")
    public int status;

    @Expose
    @SerializedName("b")
    public String bizId;

    @Expose
    @SerializedName("t")
    public String topicName;

    @Expose
    @SerializedName("o")
    public int offset;

    @Expose
    @SerializedName("d")
    public int offsetDiff;

    @Expose
    @SerializedName("m")
    public int msgType;

    @Override
    public int command() {
        return 102;
    }

    @Override
    public boolean isStatusOk() {
        // Any value other than 1, including FAIL, an unknown code or a missing key, makes this
        // false.
        return status == SUCCESS;
    }
}
