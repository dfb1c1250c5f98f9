/*
 * Samples this process's CPU usage on one background thread and builds a performance watermark
 * JSON. startCpuSampling schedules a CpuUsageSampler every 500 ms. Each run appends a CpuInfo to
 * the shared, insertion-ordered cpuSamples set, and the sampler cancels itself after more than 20
 * samples. getCpuSamples reads and prunes that set for a time window while holding its lock.
 * fillWatermark and the two JSON helpers assemble the reported fields.
 */
package com.meituan.android.common.weaver.impl;

import android.os.Process;
import android.os.SystemClock;

import com.meituan.android.common.weaver.interfaces.ffp.FFPUtil;
import com.meituan.android.common.weaver.interfaces.ffp.IWatermark;
import com.meituan.metrics.ResourceWatermark;
import com.meituan.metrics.util.DeviceUtil;
import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.common.utils.NumberUtils;
import com.sankuai.meituan.serviceloader.ServiceLoader;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public class WatermarkInfo {

    public ResourceWatermark watermarkSource;

    /**
     * timestamp is the wall-clock start of the sampled interval; cpuUsage is the percentage of all
     * coreCount cores used during it, rounded to two decimals.
     */
    public static class CpuInfo {
        public long timestamp;
        public double cpuUsage;
    }

    /**
     * The last* fields hold the previous recorded reading and start at construction, so the
     * immediate first run usually sees at most 1 ms of uptime and records nothing.
     */
    private class CpuUsageSampler implements Runnable {

        private long lastUptimeMillis = SystemClock.uptimeMillis(); // 上一次采样的 SystemClock.uptimeMillis()
        private long lastCpuTime = Process.getElapsedCpuTime(); // 上一次采样的 Process.getElapsedCpuTime()
        private long lastWallTime = System.currentTimeMillis(); // 上一次采样的 System.currentTimeMillis()

        @Override
        public final void run() {
            final long uptimeMillis = SystemClock.uptimeMillis();
            final long cpuTime = Process.getElapsedCpuTime();
            final long wallTime = System.currentTimeMillis();
            if (lastUptimeMillis > 0 && uptimeMillis - lastUptimeMillis > 1 && lastCpuTime > 0) {
                // 计算 CPU 使用率
                if (coreCount > 0) {
                    // Example: 250 ms of CPU over 500 ms of uptime with coreCount 4 gives 25000 /
                    // 2000 = 12.5. Multiplying by 100, rounding and dividing by 100 keeps two
                    // decimals.
                    double cpuUsage = Math.round((cpuTime - lastCpuTime) * 100.0F
                            / ((uptimeMillis - lastUptimeMillis) * coreCount) * 100.0) / 100.0;

                    // 记录采样数据
                    CpuInfo cpuInfo = new CpuInfo();
                    cpuInfo.timestamp = lastWallTime;
                    cpuInfo.cpuUsage = cpuUsage;
                    Set<CpuInfo> set = cpuSamples;
                    synchronized (set) {
                        set.add(cpuInfo);
                        // Caps the set at 100 by removing the first iterated sample, which in a
                        // LinkedHashSet is the oldest one inserted.
                        if (set.size() > 100) {
                            Iterator<CpuInfo> iterator = set.iterator();
                            if (iterator.hasNext()) {
                                iterator.next();
                                iterator.remove();
                            }
                        }
                    }

                    // 更新上一次采样的记录值
                    lastUptimeMillis = uptimeMillis;
                    lastCpuTime = cpuTime;
                    lastWallTime = wallTime;

                    // Once the count passes 20, the task is cancelled without interrupting the
                    // current run and every sample is dropped. startCpuSampling resets the count,
                    // which gives a sampler that is still running 20 more samples.
                    if (sampleCount.incrementAndGet() > 20) {
                        Future<?> task = samplingTask;
                        if (task != null) task.cancel(false);
                        cpuSamples.clear();
                    }
                }
            }
        }
    };

    public static class SingletonHolder {
        public static final WatermarkInfo INSTANCE = new WatermarkInfo();
    }

    public static WatermarkInfo getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public final Set<CpuInfo> cpuSamples = Collections.synchronizedSet(new LinkedHashSet<CpuInfo>());
    public AtomicInteger sampleCount = new AtomicInteger(0);
    public ScheduledFuture<?> samplingTask = null;

    /**
     * When this is not positive, the sampler records nothing.
     */
    public final int coreCount = DeviceUtil.k();
    public final ScheduledExecutorService scheduler = Jarvis.newScheduledThreadPool("ffp_watermark", 1);


    /**
     * Walks the samples oldest first. Stamps within [start, end - 500] are returned and kept, the
     * first stamp after end stops the walk, and every other sample passed is removed. Example with
     * start 1000 and end 5000: stamps 800 and 4700 are removed, 2000 is returned, and 5200 stops
     * the walk.
     */
    public final LinkedList<Double> getCpuSamples(long start, long end) {
        LinkedList<Double> result = new LinkedList<>();
        synchronized (cpuSamples) {
            Iterator<CpuInfo> iterator = cpuSamples.iterator();
            while (iterator.hasNext()) {
                WatermarkInfo.CpuInfo cpuInfo = iterator.next();
                if (cpuInfo.timestamp >= start && cpuInfo.timestamp <= end - 500) {
                    result.add(cpuInfo.cpuUsage);
                } else if (cpuInfo.timestamp > end) {
                    break;
                } else {
                    iterator.remove();
                }
            }
        }
        return result;
    }

    /**
     * Calls setWatermark exactly once, possibly with null, whenever RemoteConfig.INSTANCE.enable is true.
     */
    public final void fillWatermark(IWatermark wmark) {
        if (!RemoteConfig.INSTANCE.enable) {
            return;
        }
        JSONObject watermark = null;
        if (RemoteConfig.INSTANCE.isWatermarkEnabled()) {
            // 通过 SDK 的 watermark 与 getLoadInfo 接口获取数据
            try {
                // The service is looked up until one is found; the first listed instance is then
                // cached here and reused.
                if (watermarkSource == null) {
                    List<ResourceWatermark> sources = ServiceLoader.getServiceInstances(ResourceWatermark.class, "resource_watermark", null);
                    if (sources != null && !sources.isEmpty()) {
                        watermarkSource = sources.get(0);
                    }
                }

                if (watermarkSource != null) {
                    long startTimeMS = System.currentTimeMillis();
                    JSONObject result = watermarkSource.watermark(ResourceWatermark.PerfMode.MID, null);
                    long endTimeMS = System.currentTimeMillis();

                    // Watermark API 耗时
                    if (result != null && result.length() > 0) {
                        result.put("APIDuration", (endTimeMS - startTimeMS));
                    }

                    ResourceWatermark.LoadInfo loadInfo = watermarkSource.getLoadInfo();
                    if (result != null && loadInfo != null) {
                        result.put("loadScore", loadInfo.score);
                        result.put("loadLevel", loadInfo.level);
                        result.put("loadDetails", loadInfo.details);
                    }
                    // This is assigned only after every put succeeds, so any Throwable caught
                    // below leaves watermark null.
                    watermark = result;
                }
            } catch (Throwable t) {
                t.getLocalizedMessage();
            }
        }
        wmark.setWatermark(watermark);
    }

    public final void copyJsonField(final JSONObject target, final JSONObject destination, final String sourceKey, final String targetKey) {
        try {
            if (target.has(sourceKey)) {
                FFPUtil.putSafely(destination, targetKey, target.opt(sourceKey));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes target's metric minus base's metric under resultMetricName, but only when both values
     * are positive after conversion by NumberUtils.c with -1L as its second argument. Example:
     * "1200" in base and "1500" in target give 300.
     */
    public final void putDurationDiff(final JSONObject base, final JSONObject target, final JSONObject destination, final String metricName, final String resultMetricName) {
        final long start = NumberUtils.c(base.optString(metricName), -1L);
        final long end = NumberUtils.c(target.optString(metricName), -1L);
        if (start > 0 && end > 0) {
            FFPUtil.putSafely(destination, resultMetricName, end - start);
        }
    }

    /**
     * Requires watermark to be enabled. The count reset runs even while a task is active, which
     * extends that task. A fresh sampler is scheduled only when there is no task or the last one
     * was cancelled; it runs at once, then 500 ms after each run ends.
     */
    public final void startCpuSampling() {
        if (!RemoteConfig.INSTANCE.isWatermarkEnabled()) {
            return;
        }
        sampleCount.set(0);
        if (samplingTask != null && !samplingTask.isCancelled()) {
            return;
        }
        Runnable mTask = new CpuUsageSampler();
        if(samplingTask==null|| samplingTask.isCancelled()){
            samplingTask=scheduler.scheduleWithFixedDelay(mTask, 0, 500L, TimeUnit.MILLISECONDS);
        }
    }
}
