package com.sankuai.meituan.skyeye.library.core;

/**
 * Once the rules are ready, and only if reporting is enabled, queues a flush of all cached
 * reports.
 */
final class SkyeyeCenter$1 implements MonitorRuleDelegate.RuleListener {
    public SkyeyeCenter$1() {
    }

    @Override
    public final void onInit() {
        if (SkyeyeUtils.isReportEnabled()) {
            // Reading Sub.instance may create the manager and register its lifecycle callbacks.
            CacheManager manager = CacheManager.Sub.instance;
            SkyeyeMonitorImpl.BusinessMonitorDataProviderDelegate delegate = new SkyeyeMonitorImpl.BusinessMonitorDataProviderDelegate();
            CacheWorkHandler.Sub.instance.submitTask(new CacheManager.FlushReportsTask(manager, delegate));
        }

    }
}
