// Stand-in for Titans' service manager contract.
package com.sankuai.titans.protocol.services;

public interface IServiceManager {
    ICookieService getCookieService();

    IThreadPoolService getThreadPoolService();

    IStatisticsService getStatisticsService();
}
