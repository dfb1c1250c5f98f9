package com.sankuai.meituan.skyeye.library.core;

import android.os.Process;

import com.google.gson.Gson;

import java.util.Collection;
import java.util.Map;

/**
 * Sends every pending and stored report, then empties both, whatever the outcome.
 */
class CacheManager$2 implements Runnable {
    public final CacheManager manager;
    public final SkyeyeMonitorImpl.BusinessMonitorDataProviderDelegate delegate;

    public CacheManager$2(CacheManager manager, SkyeyeMonitorImpl.BusinessMonitorDataProviderDelegate delegate) {
        this.manager = manager;
        this.delegate = delegate;
    }

    @Override
    public final void run() {
        // 10 is Android's background thread priority.
        Process.setThreadPriority(10);

        try {
            //处理内存数据
            synchronized (manager.lock) {
                if (!manager.pendingReports.isEmpty()) {
                    for (ReportDataParse.ReportData reportData : manager.pendingReports) {
                        try {
                        if (CacheManager.shouldDiscard(manager, reportData)) {
                            continue;
                        }
                        if (reportData.needReportProviderData) {
                            ReportDataParse.fillProviderData(reportData, delegate);
                        }

                        // Counts only reports that reach SnifferHelper. Discarded ones are not
                        // counted.
                        CacheManager.processedCount.addAndGet(1);
                        if (reportData.normal) {
                            SnifferHelper.reportNormal(reportData);
                        } else {
                            SnifferHelper.reportError(reportData);
                        }
                        } catch (Throwable ignore) {
                        }
                    }
                }
            }

            //处理本地缓存数据
            Map cacheData;
            // Only the read is locked. Decoding and sending happen outside the lock.
            synchronized (manager.lock) {
                cacheData = manager.storage.getAll();
            }

            if (cacheData != null && cacheData.size() > 0) {
                Collection<String> values = cacheData.values();
                for (String value : values) {
                    try {
                    ReportDataParse.ReportData reportData = new Gson().fromJson(value, ReportDataParse.ReportData.class);
                    if (CacheManager.shouldDiscard(manager, reportData)) {
                        continue;
                    }
                    if (reportData.needReportProviderData) {
                        ReportDataParse.fillProviderData(reportData, delegate);
                    }

                    CacheManager.processedCount.addAndGet(1);
                    if (reportData.normal) {
                        SnifferHelper.reportNormal(reportData);
                    } else {
                        SnifferHelper.reportError(reportData);
                    }
                    } catch (Throwable ignore) {
                    }
                }
            }
        } catch (Throwable ignore) {
        } finally {
            // Runs even after an exception; a single failing report is skipped rather than ending the flush.
            synchronized (manager.lock) {
                manager.pendingReports.clear();
                manager.storage.clearByDefaultConfig();
            }
        }

    }
}
