/*
 * Queues report data built by reportError and later sends it through SnifferHelper in one flush.
 * While the app is in the foreground, reports stay in an in-memory set. Once it goes to the
 * background, queued and new reports are written to CIP storage instead. Every queue, persist and
 * flush step runs on CacheWorkHandler's single worker thread and holds lock, so these steps run
 * one at a time in submission order.
 */
package com.sankuai.meituan.skyeye.library.core;

import android.os.Process;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.meituan.android.aurora.ActivitySwitchMonitor;
import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.cipstorage.CIPStorageConfig;
import com.meituan.android.cipstorage.ICIPSerializer;
import com.meituan.android.cipstorage.ICIPStorageHandleListener;
import com.meituan.android.singleton.ApplicationSingleton;

import java.util.Collection;
import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class CacheManager extends ActivitySwitchMonitor {

    //已处理的上报条数，多线程共享
    public static AtomicInteger processedCount = new AtomicInteger();

    /**
     * ReportData defines no equals or hashCode, so each built instance is kept as its own entry;
     * the set is read and written only under lock.
     */
    public final HashSet<ReportDataParse.ReportData> pendingReports = new HashSet<>();
    public final CIPStorageCenter storage;

    public final Object lock = new Object();
    /**
     * Volatile because lifecycle callbacks set it on the main thread while worker tasks read it.
     */
    public volatile boolean inBackground = false;

    /**
     * Holder class: instance is created when Sub is first initialized, and JVM class
     * initialization makes that creation happen once.
     */
    public static class Sub{
        public static CacheManager instance;
        static
        {
            instance = new CacheManager();
        }
    }

    public CacheManager(){
        // Requires ApplicationSingleton.application to be set when Sub.instance is first read; the
        // monitor then registers itself for activity lifecycle callbacks.
        storage = CIPStorageCenter.instance(ApplicationSingleton.application, "skyeye_cached_data", 2);
        ApplicationSingleton.application.registerActivityLifecycleCallbacks(this);
    }

    /**
     * Builds the ReportData on the caller's thread, so the caller's logMap is read there and may
     * lose its belong key through resolveBelong; only storing the result is deferred to the
     * worker.
     */
    public final void reportError(final String business, final String module, final String type, final String describe, final Map logMap, final boolean containBabel, final SkyeyeMonitorImpl.BusinessMonitorDataProviderDelegate delegate) {
        final ReportDataParse.ReportData reportData =
                ReportDataParse.buildReportData(business, module, type, describe, logMap, containBabel, ReportDataParse.resolveBelong(business, logMap),delegate);
        CacheWorkHandler.Sub.instance.submitTask(new Runnable() {
            @Override
            public void run() {
                synchronized (lock) {
                    // The flag is read when the task runs, not when it was submitted, so a report
                    // queued just before going to the background is persisted directly.
                    if (!inBackground) {
                        pendingReports.add(reportData);
                    } else {
                        persistReport(reportData);
                    }
                }
            }
        });
    }

    @Override
    public final void onBackground() {
        super.onBackground();
        // The flag is set before the drain is queued: tasks already waiting run first, see true
        // and persist themselves, and the drain then writes whatever the set still holds.
        inBackground = true;
        CacheWorkHandler.Sub.instance.submitTask(new Runnable() {
            @Override
            public void run() {
                synchronized (lock) {
                    for (ReportDataParse.ReportData reportData : pendingReports) {
                        persistReport(reportData);
                    }
                    pendingReports.clear();
                }
            }
        });
    }

    @Override
    public final void onForeground() {
        super.onForeground();
        // This only clears the flag; persisted reports stay in storage until a flush.
        inBackground = false;
    }

    public final void persistReport(final ReportDataParse.ReportData reportData) {
        // The key is the instance hash code as decimal text; the write is asynchronous and its
        // outcome is ignored.
        storage.setObjectAsync(reportData.hashCode() + "", reportData, new ReportDataSerializer(), new IgnoredResultListener());
    }

    // 过滤逻辑：两条规则都不允许上报时丢弃
    public static boolean shouldDiscard(CacheManager manager, ReportDataParse.ReportData reportData) {
        // A report is kept if either the shared other_business rule or its own module rule allows
        // it; the module here already carries the skyeye_ prefix from buildReportData.
        boolean shouldReport = MonitorRuleDelegate.getInstance()
                .reportOrNot("other_business", reportData.pageName, reportData.normal)
                ||
                MonitorRuleDelegate.getInstance()
                        .reportOrNot(reportData.module, reportData.pageName, reportData.normal);
        return !shouldReport;
    }

    /**
     * Sends every pending report and then every stored report, each through
     * SnifferHelper.reportNormal or reportError depending on normal, and fills in deferred
     * provider data first.
     */
    static class FlushReportsTask implements Runnable {
        public final CacheManager manager;
        public final SkyeyeMonitorImpl.BusinessMonitorDataProviderDelegate delegate;

        public FlushReportsTask(CacheManager manager, SkyeyeMonitorImpl.BusinessMonitorDataProviderDelegate delegate) {
            this.manager = manager;
            this.delegate = delegate;
        }

        @Override
        public final void run() {
            // 10 is Process.THREAD_PRIORITY_BACKGROUND; it lowers the executor's one thread, and
            // the setting stays for every later task on it.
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
                            // This is set when the delegate returned no provider data at build
                            // time, so filling it now retries that lookup.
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
                }

                //处理本地缓存数据
                Map cacheData;
                // Reads a snapshot of all stored entries; the values are the JSON text written by
                // ReportDataSerializer.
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
                    // Both stores are emptied no matter how many reports were sent, so discarded,
                    // failed or unparsable reports are dropped rather than retried.
                    manager.pendingReports.clear();
                    manager.storage.clearByDefaultConfig();
                }
            }

        }
    }

    /**
     * Converts ReportData to and from JSON for CIP storage; HTML escaping is off, so characters
     * such as < and = stay literal in the stored text.
     */
    static class ReportDataSerializer implements ICIPSerializer {
        public ReportDataSerializer() {
        }

        @Override
        public final String serializeAsString(Object input) {
            String ret = "";

            try {
                ret = new GsonBuilder().disableHtmlEscaping().create().toJson((ReportDataParse.ReportData) input);
            } catch (Throwable ignore) {
                ret = "";
            }

            return ret;
        }

        @Override
        public final Object deserializeFromString(String str) {
            ReportDataParse.ReportData ret = null;

            try {
                ret = new Gson().fromJson(str, ReportDataParse.ReportData.class);
            } catch (Throwable ignore) {
                ret = null;
            }

            return ret;
        }
    }

    /**
     * Discards both completion callbacks, so a failed read or write goes unnoticed.
     */
    static class IgnoredResultListener implements ICIPStorageHandleListener {
        public IgnoredResultListener() {
        }

        @Override
        public final void onGetFinish(boolean success, String key, CIPStorageConfig config, String fileName, Object result) {
        }

        @Override
        public final void onSetFinish(boolean success, String key, CIPStorageConfig config, String fileName) {
        }
    }
}
