// Stands in for the tunnel kit's report channel (reports go to the maker's monitor service: here they are only logged).
package com.dianping.nvtunnelkit.ext;

import com.dianping.monitor.MonitorService;
import com.dianping.nvtunnelkit.logger.Logger;

public class Monitor {
    private static final Monitor INSTANCE = new Monitor();

    public volatile MonitorService monitorService;

    public static Monitor getInstance() {
        return INSTANCE;
    }

    public void pv4(long time, String command, int network, int tunnel, int code, int requestBytes, int responseBytes, int responseTime, String ip, String extend) {
        Logger.log("Monitor", command + " code=" + code + " time=" + responseTime);
    }

    public void pv4(long time, String command, int network, int tunnel, int code, int requestBytes, int responseBytes, int responseTime, String ip, String extend, int samplingRate) {
        pv4(time, command, network, tunnel, code, requestBytes, responseBytes, responseTime, ip, extend);
    }

    public void report(long time, String command, Object... values) {
        Logger.log("Monitor", command);
    }
}
