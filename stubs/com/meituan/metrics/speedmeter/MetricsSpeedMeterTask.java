// Stand-in for the Metrics speed meter: times named steps from a start point and records each report locally through Babel's journal.
package com.meituan.metrics.speedmeter;

import android.app.Activity;
import android.os.SystemClock;

import com.meituan.android.common.babel.Babel;
import com.meituan.android.common.kitefly.Log;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class MetricsSpeedMeterTask {
    public final int type;
    public final String name;
    public final long startTime;
    /** Step name to ms since startTime, in the order first recorded. */
    public final Map<String, Long> steps = new LinkedHashMap<>();

    public MetricsSpeedMeterTask(int type, String name, long startElapsedTime) {
        this.type = type;
        this.name = name;
        this.startTime = startElapsedTime;
    }

    public static MetricsSpeedMeterTask create(String name) {
        return new MetricsSpeedMeterTask(0, name, SystemClock.elapsedRealtime());
    }

    public static MetricsSpeedMeterTask create(Activity activity) {
        return create(activity == null ? null : activity.getClass().getName());
    }

    public static MetricsSpeedMeterTask c(String name) {
        return create(name);
    }

    public static MetricsSpeedMeterTask d(Activity activity) {
        return create(activity);
    }

    public MetricsSpeedMeterTask recordStep(String step) {
        return recordStep(step, SystemClock.elapsedRealtime());
    }

    /** Records step at the given elapsed-realtime ms; a step keeps its first time. */
    public MetricsSpeedMeterTask recordStep(String step, long elapsedTime) {
        if (step != null) {
            synchronized (steps) {
                if (!steps.containsKey(step)) {
                    steps.put(step, elapsedTime - startTime);
                }
            }
        }
        return this;
    }

    public MetricsSpeedMeterTask e(String step) {
        return recordStep(step);
    }

    public MetricsSpeedMeterTask f(String step, long elapsedTime) {
        return recordStep(step, elapsedTime);
    }

    public void report(Map<String, Object> tags, Map<String, Object> extra) {
        Map<String, Object> option = new HashMap<>();
        if (tags != null) {
            option.putAll(tags);
        }
        if (extra != null) {
            option.putAll(extra);
        }
        synchronized (steps) {
            option.putAll(steps);
        }
        option.put("type", type);
        Babel.a(new Log.Builder(name == null ? "" : name).tag("metrics_speed_meter")
                .value(SystemClock.elapsedRealtime() - startTime).optional(option).build());
    }

    public void g(Map<String, Object> tags, Map<String, Object> extra) {
        report(tags, extra);
    }
}
