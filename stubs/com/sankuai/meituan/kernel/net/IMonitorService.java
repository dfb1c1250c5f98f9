// Stand-in for the network kernel's request monitor: one page-view record per request.
package com.sankuai.meituan.kernel.net;

public interface IMonitorService {
    void pv(long timestamp, String command, int network, int tunnel, int code, int requestBytes, int responseBytes,
            int responseTime, String ip, String extend, int sampleRate);
}
