/*
 * Base for outgoing packets, with hooks for retry, start, failure and success. Only onSendStart
 * has a default effect: it stores the request id. The monitor name defaults to empty.
 */
package com.dianping.sdk.pike.packet;

public abstract class BaseSendBean extends BaseBean {
    public static final String TAG = "SendBean";
    public String requestId;

    public String monitorCommand() {
        return "";
    }

    public void onSendRetry() {
    }

    public void onSendStart(String requestId) {
        this.requestId = requestId;
    }

    public void onSendFailed(int code, long duration) {
    }

    public void onSendSuccess(long duration) {
    }

}
