package com.sankuai.meituan.skyeye.library.core;

import com.meituan.android.aurora.ActivitySwitchMonitor;
import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.singleton.ApplicationSingleton;

import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Holds reports in memory while the app is in the foreground and writes them to storage once it
 * goes to the background.
 */
public class CacheManager extends ActivitySwitchMonitor {

    //已处理的上报条数，多线程共享
    public static AtomicInteger processedCount = new AtomicInteger();

    /**
     * ReportData does not override equals or hashCode, so two reports with equal content are both
     * kept. Guarded by lock.
     */
    public final HashSet<ReportDataParse.ReportData> pendingReports = new HashSet<>();
    public final CIPStorageCenter storage;

    public final Object lock = new Object();
    /**
     * Set on the main thread by the lifecycle callbacks and read on the worker thread, hence
     * volatile.
     */
    public volatile boolean inBackground = false;

    /**
     * Holder class: the manager is only created, and the lifecycle callbacks only registered, when
     * Sub.instance is first read.
     */
    public static class Sub{
        public static CacheManager instance;
        static
        {
            instance = new CacheManager();
        }
    }

    /**
     * Requires ApplicationSingleton.application to be set before Sub is first touched.
     */
    public CacheManager(){
        storage = CIPStorageCenter.instance(ApplicationSingleton.application, "skyeye_cached_data", 2);
        ApplicationSingleton.application.registerActivityLifecycleCallbacks(this);
    }

    public final void reportError(final String business, final String module, final String type, final String describe, final Map logMap, final boolean containBabel, final SkyeyeMonitorImpl.BusinessMonitorDataProviderDelegate delegate) {
        // resolveBelong runs before buildReportData, so for "sdk_skyeye" the "belong" key is
        // already gone when logMap is serialized.
        final ReportDataParse.ReportData reportData =
                ReportDataParse.buildReportData(business, module, type, describe, logMap, containBabel, ReportDataParse.resolveBelong(business, logMap),delegate);
        CacheWorkHandler.Sub.instance.submitTask(new Runnable() {
            @Override
            public void run() {
                // The flag is checked on the worker, so a report built just before the app is
                // backgrounded goes straight to storage.
                synchronized (lock) {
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
        // The flag is set before the flush is queued, so later reports skip the memory set.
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
        inBackground = false;
    }

    /**
     * The key is the identity hash in decimal, for example "12345". The write is asynchronous and
     * its result is ignored.
     */
    public final void persistReport(final ReportDataParse.ReportData reportData) {
        storage.setObjectAsync(reportData.hashCode() + "", reportData, new CacheManager$4(), new CacheManager$5());
    }

    // 过滤逻辑：两条规则都不允许上报时丢弃
    public static boolean shouldDiscard(CacheManager manager, ReportDataParse.ReportData reportData) {
        // Sent if either rule allows it. MonitorRuleDelegate.reportOrNot always returns true, so
        // this never discards.
        boolean shouldReport = MonitorRuleDelegate.getInstance()
                .reportOrNot("other_business", reportData.pageName, reportData.normal)
                ||
                MonitorRuleDelegate.getInstance()
                        .reportOrNot(reportData.module, reportData.pageName, reportData.normal);
        return !shouldReport;
    }
}
