// Stands in for the maker's Cronet metrics hooks: the listeners the native layer would call with request metrics (a) and network quality (b).
package org.chromium.meituan.net.meituan;

import org.chromium.meituan.net.impl.c_2;

public class MTRequestMetricsReportAdaptor {
    public interface a_2 {
        void onMetricsCollected(metrics.HistoryLoader metrics, c_2 responseInfo);
    }

    public interface b_2 {
        void nqeInfoUpdate(int httpRttMs, int transportRttMs, int downstreamThroughputKbps);

        void nqeStatusUpdate(int effectiveConnectionType);
    }

    public static volatile a_2 a;
    public static volatile b_2 b;
}
