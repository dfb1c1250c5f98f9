/*
 * Turns bundle, engine, cache and warm-up events into custom metric reports. Each report method
 * puts its numeric values in a map, builds the shared tag set with buildCommonTags, adds its own
 * tags and hands both maps to the reporter. A single lazily created instance holds the reporter
 * read from the SDK manager at construction. Every report is dropped when that reporter is null.
 * Timing records are forwarded unchanged through reportMetrics.
 */
package com.sankuai.waimai.machpro.monitor;

import android.text.TextUtils;

import com.sankuai.waimai.mach.disk_manager.MachDiskManager;
import com.sankuai.waimai.mach.model.data.MachRaptorModel;
import com.sankuai.waimai.mach.utils.MachUtil;
import com.sankuai.waimai.machpro.MPEnvironment;
import com.sankuai.waimai.machpro.MPHornConfig;
import com.sankuai.waimai.machpro.MPSDKManager;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class MPMonitorManager {

    /**
     * Created on the first getInstance call, using double-checked locking.
     */
    public static MPMonitorManager instance;
    /**
     * Read once in the constructor, so a reporter set on the SDK manager after the first
     * getInstance call is not seen here.
     */
    public final IMPMonitorReporter reporter;

    public MPMonitorManager() {
        reporter = MPSDKManager.getInstance().monitorReporter;
    }

    public static MPMonitorManager getInstance() {
        if (instance == null) {
            synchronized (MPMonitorManager.class) {
                if (instance == null) {
                    instance = new MPMonitorManager();
                }
            }
        }
        return instance;
    }

    /**
     * Every tag map starts with platform, the bundle name when it is non-empty, and app details
     * from the SDK environment when one is set. Device and storage flags are added only when
     * includeDeviceInfo is true. The map is new and mutable, so callers add their own tags to it.
     */
    public final Map<String, String> buildCommonTags(boolean includeDeviceInfo, String bundleName) {
        Map<String, String> tags = new HashMap<>();
        tags.put("platform", "android");

        if(!TextUtils.isEmpty(bundleName)){
            tags.put("bundle_name", bundleName);
        }

        if (MPSDKManager.getInstance().environment != null) {
            MPEnvironment environment = MPSDKManager.getInstance().environment;
            tags.put("app_version", environment.versionName);
            tags.put("env", environment.configEnabled ? "test" : "prod");
            tags.put("app_name", environment.bizKey);
            tags.put("uuid", environment.sceneName);
        }

        if (includeDeviceInfo) {
            tags.put("lfls", Integer.toString(MachDiskManager.getInstance().getLowFreqAndStorage()));
            tags.put("auto_clean_test", MachDiskManager.getInstance().getAutoCleanABTestKey());
            tags.put("lfls_lazy_download", MPHornConfig.getInstance().fallbackEnabled ? "1" : "0");
        }

        return tags;
    }

    // The biz is the third "_"-separated part of the bundle name.
    public final String extractBiz(String bundleName) {
        // For example, "a_b_c_d" gives "c", while "a_b" or a null name gives "".
        if (TextUtils.isEmpty(bundleName)) {
            return "";
        }
        String[] parts = bundleName.split("_");
        return parts.length >= 3 ? parts[2] : "";
    }

    public final void reportBundleLoadResult(String bundleName, String bundleVersion, String resultCode, String biz, long duration) {
        // Because failReason is passed as 0, this always counts as a success and the duration is
        // sent.
        reportBundleLoad(bundleName, bundleVersion, 0, resultCode, biz, duration);
    }

    public final void reportBundleLoadFailure(String bundleName, String bundleVersion, int failReason, String biz) {
        // Counts as a failure with result code "3" and no duration; a failReason of 0 would still
        // be treated as a success.
        reportBundleLoad(bundleName, bundleVersion, failReason, "3", biz, 0L);
    }

    public final void reportBundleLoad(String bundleName, String bundleVersion, int failReason, String resultCode, String biz, long duration) {
        // Success depends only on failReason, not on resultCode. The load time is added only on
        // success, so a failure sends a single value.
        boolean success = failReason == 0;
        HashMap<String, Number> values = new HashMap<>();
        values.put("MPBundleLoadSuccess", success ? 1 : 0);
        if (success) {
            values.put("MPBundleLoadTime", duration);
        }

        Map<String, String> tags = buildCommonTags(true, bundleName);
        tags.put("bundle_version", bundleVersion);
        tags.put("page_name", "");
        tags.put("biz", biz);
        tags.put("error_code", success ? "0" : Integer.toString(failReason));
        tags.put("result_code", resultCode);

        if (reporter != null) {
            reporter.onCatCustomReport(values, tags);
        }
    }

    /**
     * Unlike reportBundleLoad, success comes from the flag, and errorCode is tagged only when
     * success is false; result_code is always "1".
     */
    public final void reportGundamBundleLoad(String bundleName, String bundleVersion, int errorCode, String biz, long duration, boolean success) {
        HashMap<String, Number> values = new HashMap<>();
        values.put("MPGundamBundleLoadSuccess", success ? 1 : 0);
        if (success) {
            values.put("MPGundamBundleLoadTime", duration);
        }

        Map<String, String> tags = buildCommonTags(true, bundleName);
        tags.put("bundle_version", bundleVersion);
        tags.put("biz", biz);
        tags.put("error_code", success ? "0" : Integer.toString(errorCode));
        tags.put("result_code", "1");

        if (reporter != null) {
            reporter.onCatCustomReport(values, tags);
        }
    }

    public final void reportBundleCacheHit(String bundleName, String bundleVersion, boolean cacheHit) {
        HashMap<String, Number> values = new HashMap<>();
        values.put("MPBundleCacheHitSuccess", cacheHit ? 1 : 0);

        Map<String, String> tags = buildCommonTags(false, bundleName);
        tags.put("bundle_version", bundleVersion);
        // result_code is the inverse of the value: "0" on a hit and "1" on a miss.
        tags.put("result_code", cacheHit ? "0" : "1");

        if (reporter != null) {
            reporter.onCatCustomReport(values, tags);
        }
    }

    /**
     * Success comes from the flag and biz comes from the bundle name, so "a_b_c" is tagged with
     * biz "c".
     */
    public final void reportGundamBundleDownload(String bundleName, String bundleVersion, int errorCode, boolean isPreDownload, boolean success) {
        HashMap<String, Number> values = new HashMap<>();
        values.put("MPGundamBundleDownloadSuccess", success ? 1 : 0);

        Map<String, String> tags = buildCommonTags(true, bundleName);
        tags.put("bundle_version", bundleVersion);
        tags.put("biz", extractBiz(bundleName));
        tags.put("error_code", success ? "0" : String.valueOf(errorCode));
        tags.put("source", isPreDownload ? "preDownload" : "network");

        if (reporter != null) {
            reporter.onCatCustomReport(values, tags);
        }
    }

    public final void reportBundleDownload(String bundleName, String bundleVersion, int errorCode, boolean isPreDownload) {
        HashMap<String, Number> values = new HashMap<>();
        // Here success is derived from errorCode being 0, and the raw code is always tagged,
        // including "0".
        values.put("MPBundleDownloadSuccess", errorCode == 0 ? 1 : 0);

        Map<String, String> tags = buildCommonTags(true, bundleName);
        tags.put("bundle_version", bundleVersion);
        tags.put("biz", extractBiz(bundleName));
        tags.put("error_code", String.valueOf(errorCode));
        tags.put("source", isPreDownload ? "preDownload" : "network");

        if (reporter != null) {
            reporter.onCatCustomReport(values, tags);
        }
    }

    /**
     * Sends the duration alone, with no device tags and no success value.
     */
    public final void reportBundleDownloadTime(String bundleName, String bundleVersion, boolean isBlockLoad, long duration) {
        HashMap<String, Number> values = new HashMap<>();
        values.put("MPBundleDownloadTime", duration);

        Map<String, String> tags = buildCommonTags(false, bundleName);
        tags.put("bundle_version", bundleVersion);
        tags.put("isBlockLoad", isBlockLoad ? "0" : "1");
        tags.put("biz", extractBiz(bundleName));

        if (reporter != null) {
            reporter.onCatCustomReport(values, tags);
        }
    }

    /**
     * There is no bundle_version tag; result_code is "0" on a hit and "1" on a miss.
     */
    public final void reportEngineCacheHit(String bundleName, boolean cacheHit) {
        HashMap<String, Number> values = new HashMap<>();
        values.put("MPEngineCacheHitSuccess", cacheHit ? 1 : 0);

        Map<String, String> tags = buildCommonTags(false, bundleName);
        tags.put("result_code", cacheHit ? "0" : "1");

        if (reporter != null) {
            reporter.onCatCustomReport(values, tags);
        }
    }

    // Sizes are reported in megabytes.
    public final void reportLruClean(String type, long maxSize, int maxDuration,
                                     long beforeSize, long deleteSize, long startTime, long lazySize) {
        // Reports only when something was deleted and that amount is no more than the size before
        // cleaning; otherwise the call sends nothing. The value is always 0, so the information is
        // carried in the tags.
        if (deleteSize <= beforeSize && deleteSize > 0) {
            // startTime must be in wall-clock milliseconds, because it is subtracted from
            // System.currentTimeMillis.
            long cost = System.currentTimeMillis() - startTime;
            HashMap<String, Number> values = new HashMap<>();
            values.put("MPLruClean", 0);

            Map<String, String> tags = buildCommonTags(false, "");
            tags.put("type", type);
            tags.put("max_duration", Integer.toString(maxDuration));
            // Integer division truncates, so 16,252,928 bytes is reported as "15" and anything
            // under 1 MiB is reported as "0".
            tags.put("max_size", Long.toString(maxSize / 1024 / 1024));
            tags.put("before_size", String.valueOf(beforeSize / 1024 / 1024));
            tags.put("delete_size", Long.toString(deleteSize / 1024 / 1024));
            tags.put("after_size", Long.toString((beforeSize - deleteSize) / 1024 / 1024));

            // Costs under five seconds are rounded down to 100 ms steps and longer costs to whole
            // seconds: 3456 ms gives "3400" and 7890 ms gives "7000".
            if (cost < 5000L) {
                tags.put("cost_time", Long.toString(cost / 100L * 100L));
            } else {
                tags.put("cost_time", Long.toString(cost / 1000L * 1000L));
            }

            // Below 1 MiB the lazy size keeps one decimal, so 524288 bytes gives "0.5", and
            // Locale.CHINA keeps a point as the separator. Larger sizes are truncated to whole
            // megabytes, so 3,670,016 bytes gives "3".
            if (lazySize < 1024 * 1024) {
                tags.put("lazy_size", String.format(Locale.CHINA, "%.1f", (float) lazySize * 1.0f / (1024 * 1024)));
            } else {
                tags.put("lazy_size", Long.toString(lazySize / 1024 / 1024));
            }

            if (reporter != null) {
                reporter.onCatCustomReport(values, tags);
            }
        }
    }

    public final void reportBundleWarm(String bundleName, String bundleVersion, String errorCode) {
        HashMap<String, Number> values = new HashMap<>();
        // An empty errorCode and "10002" both count as success. Only the empty case is tagged as
        // "0", so "10002" still appears as the error code.
        values.put("MPBundleWarmSuccess", (TextUtils.isEmpty(errorCode) || TextUtils.equals(errorCode, "10002")) ? 1 : 0);

        Map<String, String> tags = buildCommonTags(false, bundleName);
        tags.put("bundle_version", bundleVersion);
        tags.put("error_code", TextUtils.isEmpty(errorCode) ? "0" : errorCode);

        if (reporter != null) {
            reporter.onCatCustomReport(values, tags);
        }
    }

    public final void reportJSException(MachRaptorModel model, String eventId) {
        HashMap<String, Number> values = new HashMap<>();
        values.put("MPJSException", 1);

        // model must be non-null because its bundle name is read first; eventId is sent in the biz
        // tag.
        Map<String, String> tags = buildCommonTags(false, model.bundleName);
        String version = model.bundleVersion;
        tags.put("bundle_version", version);
        tags.put("page_name", "");
        tags.put("biz", eventId);

        if (reporter != null) {
            reporter.onCatCustomReport(values, tags);
            // The raptor report is sent only when the reporter exists, right after the custom
            // report.
            MachUtil.reportRaptor(model);
        }
    }

    public final void reportMetrics(MPMetricsRecord record) {
        if (reporter != null) {
            // With MPMonitorImpl as the reporter, the record's marks are cleared once they are
            // sent.
            reporter.onMetricsReport(record);
        }
    }
}
