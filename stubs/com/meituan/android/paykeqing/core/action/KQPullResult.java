// Stands in for the keqing SDK's pull result: the fetched content with the server's and the client's time, or an error.
package com.meituan.android.paykeqing.core.action;

public class KQPullResult {
    private final boolean success;
    private final String content;
    private final long serverDate;
    private final long clientDate;

    private KQPullResult(boolean success, String content, long serverDate) {
        this.success = success;
        this.content = content;
        this.serverDate = serverDate;
        this.clientDate = System.currentTimeMillis();
    }

    public static KQPullResult create(String content, long serverDate) {
        return new KQPullResult(true, content, serverDate);
    }

    public static KQPullResult error() {
        return new KQPullResult(false, null, 0L);
    }

    public boolean isSuccess() {
        return success;
    }

    public String getContent() {
        return content;
    }

    public long getServerDate() {
        return serverDate;
    }

    public long getClientDate() {
        return clientDate;
    }
}
