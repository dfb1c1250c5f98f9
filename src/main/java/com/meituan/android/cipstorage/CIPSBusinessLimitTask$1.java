package com.meituan.android.cipstorage;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;

/**
 * Per-channel limit job; always marks the channel finished and counts down the latch, even on
 * failure or cancellation.
 */
class CIPSBusinessLimitTask$1 implements Runnable {
    public String channel;
    public CIPSBusinessLimitTask task;
    public ICIPSStrategyController.BusinessConfiguration configuration;
    public CountDownLatch latch;
    public ICIPSStrategyController controller;
    public CIPSBusinessCleaner cleaner;
    public ConcurrentHashMap finished;

    @Override
    public final void run() {
        try {
            // Each path list is parsed first into the map that every later step reads.
            this.configuration.ownerFileSets =
                    CIPSBusinessLimitTask.parsePathConfig(task, this.configuration.whiteListPaths);
            this.configuration.keepFileSets =
                    CIPSBusinessLimitTask.parsePathConfig(task, this.configuration.blackListPaths);
            this.configuration.cleanFileSets =
                    CIPSBusinessLimitTask.parsePathConfig(task, this.configuration.protectedPaths);
            // Config files are checked against their own configLimit and do not count toward
            // limitBytes below.
            long configSize = CIPSBusinessLimitTask.trimConfigCache(task, this.channel, this.cleaner, this.configuration, this.controller.configLimit());
            task.checkCancelled();
            long overflowSize = CIPSBusinessLimitTask.trimCacheOverflow(task, this.channel, this.controller, this.configuration, this.cleaner);
            task.checkCancelled();
            long keepSize = task.calculateSize(this.configuration.keepFileSets);
            // Example: 300 cache plus 500 data against limitBytes 600 gives exceed 200.
            long limit = overflowSize + keepSize;
            long exceed = limit - this.configuration.limitBytes;
            if (exceed > 0) {
                if (this.cleaner != null) {
                    this.cleaner.onOverLimitClean(this.channel, exceed);
                    // Re-measured since the cleaner may have freed space.
                    keepSize = task.calculateSize(this.configuration.keepFileSets);
                    overflowSize = task.calculateSize(this.configuration.cleanFileSets);
                    exceed = keepSize + overflowSize - this.configuration.limitBytes;
                }
                if (exceed > 0) {
                    Map<String, Object> param = new HashMap<>();
                    param.put("channel", this.channel);
                    param.put("category", "storage");
                    param.put("window", this.configuration.limitBytes);
                    // "size" reports the total before the cleaner ran.
                    param.put("size", limit);
                    param.put("adjusted", this.cleaner != null);
                    ICIPSStrategyController.Default metricsController = CIPSMetricsContext.defaultController;
                    if (this.configuration.enableCleanup) {
                        if (this.cleaner != null) {
                            this.cleaner.onDiskCleanStart();
                        }
                        CIPSBusinessLimitTask.deleteMappedFiles(task, this.configuration.cleanFileSets);
                        // Clean-set files go first; subtracting their size shows whether kept data
                        // alone still exceeds the limit. Example: exceed 200 with cache 300 leaves
                        // -100, so kept data stays.
                        exceed -= overflowSize;
                        if (this.cleaner != null) {
                            this.cleaner.onDiskCleanEnd();
                        }
                        overflowSize = 0;
                    }
                    if (this.configuration.enableLimit && exceed > 0) {
                        if (this.cleaner != null) {
                            this.cleaner.onChannelCleanStart(this.channel);
                        }
                        // Deletes kept data only as a last resort, when enableLimit is set.
                        CIPSBusinessLimitTask.deleteMappedFiles(task, this.configuration.keepFileSets);
                        if (this.cleaner != null) {
                            this.cleaner.onChannelCleanEnd(this.channel);
                        }
                        keepSize = 0;
                    }
                }
            }
            reportMetrics(configSize, overflowSize, keepSize, this.cleaner != null, this.configuration.limitBytes);
        } catch (Throwable throwable) {
            // errCode 4 is treated as cancellation; it is logged, not reported as a failure.
            if (throwable instanceof CIPRuntimeException && ((CIPRuntimeException) throwable).errCode == 4) {
                System.out.println("business limit handle canceled: " + this.channel);
            } else {
                throwable.printStackTrace();
                Map<String, Object> param = new HashMap<>();
                param.put("channel", this.channel);
                param.put("record", throwable.getMessage());
                param.put("adjusted", this.cleaner != null);
                ICIPSStrategyController.Default metricsController = CIPSMetricsContext.defaultController;
            }
        } finally {
            // In finally so a waiter on the latch is never left blocked by an exception.
            this.finished.put(this.channel, true);
            this.latch.countDown();
        }
    }

    public final void reportMetrics(long configSize, long overflowSize, long keepSize, boolean adjusted, long threshold) {
        Map<String, Object> param = new HashMap<>();
        param.put("limit", threshold);
        param.put("config", configSize);
        param.put("cache", overflowSize);
        param.put("data", keepSize);
        param.put("hasCleaner", adjusted);
        ICIPSStrategyController.Default metricsController = CIPSMetricsContext.defaultController;
    }
}
