// Stands in for the IM SDK's monitoring service: holds the environment its reports carry.
package com.sankuai.xm.monitor;

public class ElephantMonitorService {
    private static final ElephantMonitorService INSTANCE = new ElephantMonitorService();

    public final ElephantEnvInfo envInfo = new ElephantEnvInfo();

    public static ElephantMonitorService getInstance() {
        return INSTANCE;
    }
}
