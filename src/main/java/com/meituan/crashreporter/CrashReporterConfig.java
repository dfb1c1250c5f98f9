/*
 * Base configuration with overridable defaults for identity, channel, page name and enablement,
 * plus a fixed pair of report hosts.
 */
package com.meituan.crashreporter;

import android.text.TextUtils;

import com.meituan.android.common.metricx.MetricX;

import java.util.HashMap;
import java.util.Map;

public abstract class CrashReporterConfig {

    public CrashReporterConfig() {}

    @Deprecated
    public String getUserId() {
        return null;
    }

    public String getSessionId() {
        return "";
    }

    @SuppressWarnings("deprecation")
    public String getChannel() {
        if (!TextUtils.isEmpty(null)) {
            return null;
        }
        // 使用MetricX环境中的渠道号
        if ((MetricX.getInstance().environment != null)
                && (!TextUtils.isEmpty(MetricX.getInstance().environment.getChannel()))) {
            return MetricX.getInstance().environment.getChannel();
        }
        return "";
    }

    // 每个app自定义自己的deviceId
    @Deprecated
    public String getDeviceId() {
        return null;
    }

    public String getPageName() {
        return "";
    }

    final public Map getReportHosts() {

        // Builds a new map on each call, keyed 0 and 1; being final, subclasses cannot change the
        // hosts.
        HashMap<Integer, String> map = new HashMap<>();
        map.put(0, "c1.d.primary.example/perf/crash/");
        map.put(1, "c1.d.secondary.example/perf/crash/");
        return map;
    }

    /**
     * Reporting stays off unless a subclass overrides this.
     */
    public boolean isReportEnabled() {
        return false;
    }
}
