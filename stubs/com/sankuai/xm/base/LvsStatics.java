// Stands in for the IM SDK's statistics of one LVS round (reported to the maker's monitor: here to the log).
package com.sankuai.xm.base;

import android.util.Log;

public class LvsStatics {
    /** Failed rounds in a row. */
    public static int repeatErrorCount;
    public long startTime;
    public long startThreadTime;
    public long endTime;
    public long endThreadTime;
    public int net;
    public String ip;
    public short port;
    public int result;
    public int tcpResult;
    public int httpResult;
    public String msg;
    public String path;

    /** A fallback host lookup: 0 found, 1 host error, 2 no valid address. */
    public static void reportFallback(long millis, short result) {
        Log.i("lvs", "fallback result=" + result + " time=" + millis);
    }
}
