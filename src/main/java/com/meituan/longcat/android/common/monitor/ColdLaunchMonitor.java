/*
 * Keeps one lazily created monitor that passes named cold-launch steps to the Metrics speed meter
 * task while reported is false.
 */
package com.meituan.longcat.android.common.monitor;

import android.text.TextUtils;

import com.meituan.longcat.android.utils.LogUtil;
import com.meituan.metrics.Metrics;
import com.meituan.metrics.speedmeter.MetricsSpeedMeterTask;

/**
 * 冷启动耗时统计类
 */
public final class ColdLaunchMonitor {
    private static final String TAG = "ColdLaunchMonitor";
    
    /**
     * 是否已经上报过
     */
    public boolean reported = false;
    
    /**
     * 单例
     */
    public static ColdLaunchMonitor instance = null;
    
    /**
     * 获取单例对象
     * @return 单例对象
     */
    public static ColdLaunchMonitor getInstance () {
        // The instance is created on the first call and the same one is returned afterwards.
        if (instance == null) {
            instance = new ColdLaunchMonitor();
        }
        
        return instance;
    }

    /**
     * 增加监控点
     * @param monitorPointName 监控点的名称
     */
    public final void addMonitorStep(final String monitorPointName) {
        // The log call comes before the checks, so dropped and empty steps still appear in the
        // log.
        LogUtil.logWithTag(TAG, "ColdLaunchMonitor addMonitorStep: " + monitorPointName);
        // Once reported is true, or for a null or empty name, the step is not recorded.
        if (!reported && !TextUtils.isEmpty(monitorPointName)) {
            // 获取 MetricsSpeedMeterTask 实例
            MetricsSpeedMeterTask speedMeterTask = Metrics.b().a;
            // 确保 speedMeterTask 不为空
            if (speedMeterTask != null) {
                // 记录监控步骤
                speedMeterTask.e(monitorPointName);
            }
        }
    }
    
    /**
     * 判断是否已上报
     * @return 已上报
     */
    public final boolean hadReport() {
        // Only reads the flag and logs it; it does not change reported.
        LogUtil.logWithTag(TAG, new StringBuilder("ColdLaunchMonitor hadReport: ").append(reported).toString());
        return reported;
    }
}
