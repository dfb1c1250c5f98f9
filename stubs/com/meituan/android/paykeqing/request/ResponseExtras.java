// Stands in for the keqing SDK's response extras: the server's Date header as epoch millis (0 when absent).
package com.meituan.android.paykeqing.request;

public class ResponseExtras {
    private long serverDate;

    public long getServerDate() {
        return serverDate;
    }

    public void setServerDate(long serverDate) {
        this.serverDate = serverDate;
    }
}
