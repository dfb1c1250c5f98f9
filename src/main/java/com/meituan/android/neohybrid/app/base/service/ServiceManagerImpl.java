/*
 * Holds one instance of each base service, created together by init and handed out through the
 * interface getters; each getter returns null until init has run.
 */
package com.meituan.android.neohybrid.app.base.service;

import com.meituan.android.neohybrid.protocol.services.ConfigService;
import com.meituan.android.neohybrid.protocol.services.LoggerService;
import com.meituan.android.neohybrid.protocol.services.NetworkService;
import com.meituan.android.neohybrid.protocol.services.ServiceManager;
import com.meituan.android.neohybrid.protocol.services.StatisticService;
import com.meituan.android.neohybrid.protocol.services.StorageService;

public class ServiceManagerImpl implements ServiceManager {
    public HornConfigServiceImpl configService;
    public LoggerServiceImpl loggerService;
    public NetworkServiceImpl networkService;
    public StatisticServiceImpl statisticService;
    public StorageServiceImpl storageService;

    @Override
    public final void init() {
        // StatisticServiceImpl reads the logger from Neo.appContext's service manager while it is
        // being constructed, so loggerService is assigned before statisticService.
        configService = new HornConfigServiceImpl();
        loggerService = new LoggerServiceImpl();
        storageService = new StorageServiceImpl();
        // NetworkServiceImpl reaches the statistic service only when a request reports an event,
        // not when constructed, so it can be built before statisticService.
        networkService = new NetworkServiceImpl();
        statisticService = new StatisticServiceImpl();
    }

    @Override
    public final ConfigService getConfigService() {
        return configService;
    }

    @Override
    public final LoggerService getLoggerService() {
        return loggerService;
    }

    @Override
    public final NetworkService getNetworkService() {
        return networkService;
    }

    @Override
    public final StatisticService getStatisticService() {
        return statisticService;
    }

    @Override
    public final StorageService getStorageService() {
        return storageService;
    }
}
