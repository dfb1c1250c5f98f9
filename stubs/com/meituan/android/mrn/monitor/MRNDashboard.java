// Stand-in for MRN's metrics dashboard: a metric with its tags goes to Babel (which keeps it locally).
package com.meituan.android.mrn.monitor;

import com.meituan.android.common.babel.Babel;
import com.meituan.android.common.kitefly.Log;
import com.meituan.android.mrn.config.AppProvider;

import java.util.HashMap;
import java.util.Map;

public class MRNDashboard {
    private final Map<String, Object> tags = getCommonTags();

    /** Tags every MRN metric carries: platform and host app. */
    public static Map<String, Object> getCommonTags() {
        Map<String, Object> map = new HashMap<>();
        map.put("platform", "android");
        String appName = AppProvider.getInstance().getAppName();
        map.put("appName", appName == null ? "" : appName);
        return map;
    }

    public static Map<String, Object> getCommonParams() {
        return getCommonTags();
    }

    public static Map<String, Object> getBaseParams() {
        return getCommonTags();
    }

    public static Map<String, Object> createTags() {
        return getCommonTags();
    }

    public static Map<String, Object> getDashboardMap() {
        return getCommonTags();
    }

    /** Tags the metric with a bundle's name and version. */
    public MRNDashboard appendBundle(com.meituan.android.mrn.engine.MRNBundle bundle) {
        if (bundle != null) {
            tags.put("bundle_name", bundle.name);
            tags.put("bundle_version", bundle.version);
        }
        return this;
    }

    public MRNDashboard withBundle(com.meituan.android.mrn.engine.MRNBundle bundle) {
        return appendBundle(bundle);
    }

    public void sendMetric(String key, double value) {
        sendKV(key, value);
    }

    public MRNDashboard appendTag(String key, Object value) {
        this.tags.put(key, value);
        return this;
    }

    public MRNDashboard addTag(String key, Object value) {
        return appendTag(key, value);
    }

    public MRNDashboard appendBundleName(String bundleName) {
        return appendTag("bundle_name", bundleName);
    }

    public MRNDashboard appendBundleVersion(String bundleVersion) {
        return appendTag("bundle_version", bundleVersion);
    }

    public void sendKV(String key, double value) {
        Babel.log(new Log.Builder("").tag(key).value(value).optional(new HashMap<>(this.tags)).build());
    }

    public void report(String key, double value) {
        sendKV(key, value);
    }
}
