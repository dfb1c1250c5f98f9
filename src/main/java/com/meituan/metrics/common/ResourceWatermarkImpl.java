/*
 * Implements the resource watermark interface by delegating to the shared StateManager. Load info
 * and reports come from StateManager, each CPU-usage request creates a new
 * StateManager.CpuUsageFuture, and the parameterless watermark uses its high report.
 */
package com.meituan.metrics.common;

import com.meituan.metrics.ResourceWatermark;
import com.meituan.metrics.ResourceWatermarkUtils;

import java.util.concurrent.Future;

import org.json.JSONObject;

public class ResourceWatermarkImpl implements com.meituan.metrics.ResourceWatermark {

    @Override
    public LoadInfo getLoadInfo() {
        return StateManager.instance.getLoadInfo();
    }

    @Override
    public Future<Double> getCpuUsageFuture() {
        return new StateManager.CpuUsageFuture();
    }

    @Override
    public JSONObject watermark(com.meituan.metrics.ResourceWatermark.PerfMode perfMode, Future<Double> cpuUsageFuture) {
        return StateManager.instance.getReport(perfMode, cpuUsageFuture);
    }

    @Override
    public JSONObject watermark(Future<Double> cpuUsageFuture) {
        // Without an explicit mode, the HIGH perf mode is used.
        return StateManager.instance.getReport(PerfMode.HIGH, cpuUsageFuture);
    }

    @Override
    public JSONObject watermark() {
        return StateManager.instance.getHighReport();
    }

    @Override
    public void registerLoadLevelChangeListener(LoadLevelChangeListener listener) {
        // Registration goes through ResourceWatermarkUtils, passing this instance.
        ResourceWatermarkUtils.registerLoadLevelListener(this, listener);
    }
}
