/*
 * Gives one access point to the logger, network, statistic, storage and config services, plus an
 * init step.
 */
package com.meituan.android.neohybrid.protocol.services;

public interface ServiceManager {
    void init();

    LoggerService getLoggerService();

    NetworkService getNetworkService();

    StatisticService getStatisticService();

    StorageService getStorageService();

    ConfigService getConfigService();
}
