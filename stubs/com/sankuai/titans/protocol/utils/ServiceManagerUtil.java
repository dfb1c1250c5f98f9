// Stand-in for Titans' service locator.
package com.sankuai.titans.protocol.utils;

import com.sankuai.titans.protocol.services.IServiceManager;
import com.sankuai.titans.protocol.services.IStatisticsService;

public class ServiceManagerUtil {
    private static IServiceManager serviceManager;

    public static void setTitansService(IServiceManager manager) {
        serviceManager = manager;
    }

    public static IServiceManager getServiceManager() {
        return serviceManager;
    }

    public static IStatisticsService getStatisticsService() {
        return serviceManager == null ? null : serviceManager.getStatisticsService();
    }
}
