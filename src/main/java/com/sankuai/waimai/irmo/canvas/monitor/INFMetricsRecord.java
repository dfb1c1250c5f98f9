/*
 * Times named steps relative to when the record was created, then reports them together under one
 * named task. recordStep and report guard stepTimes with the same lock, so steps can be recorded
 * from several threads.
 */
package com.sankuai.waimai.irmo.canvas.monitor;

import android.os.SystemClock;

import com.meituan.metrics.speedmeter.MetricsSpeedMeterTask;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class INFMetricsRecord {
    public static class STEP_KEY {
    }

    public String name;
    public long startTime;
    public LinkedHashMap<String, Long> stepTimes = new LinkedHashMap<>();
    public final Object lock = new Object();

    public INFMetricsRecord(String name) {
        this.name = name;
        this.startTime = SystemClock.elapsedRealtime();
    }

    /**
     * Offsets come from elapsedRealtime, so wall-clock changes do not affect them. Recording a key
     * twice keeps its first position but stores the later offset.
     */
    public final void recordStep(String key) {
        synchronized (lock) {
            stepTimes.put(key, SystemClock.elapsedRealtime() - startTime);
        }
    }

    /**
     * For example, a step recorded 120 ms after construction and reported when baseTime is 5000 is
     * sent as 5120. The steps are then cleared, so a second report sends none.
     */
    public final void report() {
        MetricsSpeedMeterTask task = MetricsSpeedMeterTask.c(name);
        long baseTime = SystemClock.elapsedRealtime();
        if (stepTimes != null) {
            synchronized (lock) {
                Set<Map.Entry<String, Long>> entrySet = stepTimes.entrySet();
                for (Map.Entry<String, Long> entry : entrySet) {
                    // 每个步骤的耗时叠加在baseTime之上上报
                    task.f(entry.getKey(), baseTime + entry.getValue());
                }
                stepTimes.clear();
            }
            task.g(null,null);
        }
    }

}
