/*
 * Sends a newer begin-sync or end-sync request, command 101, for one business id, topic and
 * offset. The op type chooses the monitor name and the word used in log lines. Both send callbacks
 * run the base handling first and then log.
 */
package com.dianping.sdk.pike.packet;

import androidx.annotation.Keep;

import com.dianping.sdk.pike.PikeLogger;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@Keep
public class SyncSendNewBean extends BaseSendBean {

    public static final int OP_TYPE_BEGIN_SYNC = 0;
    public static final int OP_TYPE_END_SYNC = 1;

    @Expose
    @SerializedName("a")
    public int opType;

    @Expose
    @SerializedName("b")
    public String bizId;

    @Expose
    @SerializedName("t")
    public String topicName;

    @Expose
    @SerializedName("o")
    public int offset;

    // 是否是KV 类型topic
    // 不写入json 序列化中，通信中不使用
    public boolean isKVTopic;

    @Override
    public int command() {
        return 101;
    }

    @Override
    public String monitorCommand() {
        // Type 0 maps to the begin name and 1 to the end name; any other value falls back to the
        // base name.
        if (opType == OP_TYPE_BEGIN_SYNC) {
            return "pike_begin_sync_new";
        } else if (opType == OP_TYPE_END_SYNC) {
            return "pike_end_sync_new";
        }
        return super.monitorCommand();
    }

    @Override
    public void onSendSuccess(long elapseTime) {
        // Base handling runs before the log line so the log reflects a completed callback.
        super.onSendSuccess(elapseTime);
        // The offset is turned into a string, so 7 logs as "7".
        PikeLogger.log("SendBean", String.format("%s sync new success, requestId: %s, bizId: %s，offset:%s.", opType(), requestId, bizId, "" + offset));
    }

    @Override
    public void onSendFailed(int errCode, long elapseTime) {
        super.onSendFailed(errCode, elapseTime);
        // Same order as success: base handling first, then the log with the error code.
        PikeLogger.log("SendBean", String.format("%s sync new failed, requestId: %s, bizId: %s, errCode: %s，offset:%s..", opType(), requestId, bizId, errCode, "" + offset));
    }

    private String opType() {
        // Any value other than 0 reads as "end", so an unknown type 5 logs as end even though
        // monitorCommand falls back for it.
        return opType == OP_TYPE_BEGIN_SYNC ? "begin" : "end";
    }
}
