// Stand-in for the Metrics SDK's traffic detail unit: byte totals (up, down, both) and how many requests were counted.
package com.meituan.metrics.traffic.trace;

public class DetailUnit {
    public long total;
    public long upTotal;
    public long downTotal;
    public int count;

    public DetailUnit(long rxBytes, long txBytes, boolean hasRx, boolean hasTx, boolean forceEnableCount) {
        downTotal = hasRx ? rxBytes : 0;
        upTotal = hasTx ? txBytes : 0;
        total = upTotal + downTotal;
        if (forceEnableCount || hasRx || hasTx) {
            count = 1;
        }
    }
}
