/*
 * Tracks one send-and-reply exchange: its generated id, its beans, its outcome codes and its
 * timing. finish reports the result to the send bean and the reply bean, and for started sessions
 * reports a monitor event with the elapsed time and payload sizes.
 */
package com.dianping.sdk.pike.service;

import com.dianping.nvtunnelkit.utils.StringUtils;
import com.dianping.nvtunnelkit.utils.Utils;
import com.dianping.sdk.pike.CommonCallback;
import com.dianping.sdk.pike.PikeCoreConfig;
import com.dianping.sdk.pike.packet.BaseReplyBean;
import com.dianping.sdk.pike.packet.BaseSendBean;
import com.dianping.sdk.pike.packet.MessageBaseSendBean;
import com.dianping.sdk.pike.util.PikeMonitorUtils;
import com.dianping.sdk.pike.util.PikeUtils;

public class PikeSession {

    public final String sessionId;
    public final int sessionNumber;
    public boolean monitorEnabled = true;
    public String extraInfo = "";

    public BaseSendBean sendBean;

    public volatile CommonCallback callback;

    public BaseReplyBean replyBean;

    public boolean sendSuccess;
    public int failCode;
    public int sendState;
    public int replyCode;
    public int replyState;
    public String replyInfo;

    public long startTime;
    public long replyTime;

    public int retryCount;
    /**
     * Copied from PikeCoreConfig when the session is created, so later config changes do not
     * affect existing sessions.
     */
    public long timeoutMillis = PikeCoreConfig.sessionTimeoutMillis;// 默认超时时间

    public boolean started = false;

    public PikeSession() {
        sessionId = PikeUtils.generateSessionId();
        // Integer.valueOf throws NumberFormatException if the generated id is not a decimal
        // integer within int range.
        sessionNumber = Integer.valueOf(sessionId);
    }

    public final void finish() {
        long currentNano = Utils.nanoTimeMillis();
        // startTime must come from the same Utils.nanoTimeMillis clock; a start of 1000 and a
        // finish at 1250 give a cost of 250, and an unstarted session gives 0.
        long cost = started ? (currentNano - startTime) : 0;
        if (sendBean != null) {
            if (sendSuccess) {
                sendBean.onSendSuccess(cost);
            } else {
                sendBean.onSendFailed(failCode, cost);
            }
        }
        if (replyBean != null) {
            replyBean.onFinish();
        }
        // Bean callbacks still run for a session that never started, but no monitor event is
        // reported for it.
        if (!started) {
            return;
        }
        if (PikeCoreConfig.monitorEnabled) {
            String command = sendBean != null ? sendBean.monitorCommand() : "";
            if (!StringUtils.isEmpty(command)) {
                int sendSize = sendBean != null ? sendBean.size() : 0;
                int rsp_size = replyBean != null ? replyBean.size() : 0;
                // Success reports 200; failure reports failCode. cost is cast to int, and a bizId
                // is sent only when sendBean is a MessageBaseSendBean.
                int code = sendSuccess ? 200 : failCode;
                PikeMonitorUtils.reportMonitor(command, code, sendSize, rsp_size, (int) cost, extraInfo, sendBean instanceof MessageBaseSendBean? ((MessageBaseSendBean)sendBean).bizId : "");
            }
        }
    }
}
