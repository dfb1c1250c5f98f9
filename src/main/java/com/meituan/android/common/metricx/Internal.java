/*
 * Holds static references to the crash-report, snare and metrics configs and a fallback
 * AppEnvironment. Its getters read MetricX.getInstance().environment afresh on every call, so an
 * environment the host sets later takes effect at once. A host value counts when it is a non-empty
 * string or a number other than -1; otherwise several getters fall back to package metadata, the
 * package version, the APK size or a babel id, and the rest return a fixed "", null or -1.
 */
package com.meituan.android.common.metricx;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.meituan.android.common.kitefly.utils.CommonUtils;
import com.meituan.android.common.metricx.helpers.ContextProvider;
import com.meituan.android.common.metricx.utils.ApkUtil;
import com.meituan.android.common.metricx.utils.XLog;
import com.meituan.crashreporter.CrashReporterConfig;
import com.meituan.metrics.config.MetricsConfig;
import com.meituan.snare.SnareConfig;

public class Internal {

    //crashreport配置
    public static CrashReporterConfig crashConfig;
    //snare配置
    public static SnareConfig snareConfig;
    //Metrics配置
    public static MetricsConfig metricsConfig;
    //appEnvironment: the host's environment first, then the configs; where a config carries
    //only an empty value its check never passes
    public static MetricX.AppEnvironment appEnvironment = new MetricX.AppEnvironment() {
        // When the host key is missing or empty the result is "".
        @Override
        public final String getAppKey() {
            final MetricX.AppEnvironment env = MetricX.getInstance().environment;
            if (env != null && !TextUtils.isEmpty(env.getAppKey())) {
                return env.getAppKey();
            } else if (crashConfig != null && !TextUtils.isEmpty("")) {
                return "";
            } else if (metricsConfig != null && !TextUtils.isEmpty("")) {
                return "";
                //snare兼容

            } else if (snareConfig != null && !TextUtils.isEmpty("")) {
                return "";
            }
            return "";
        }

        @Override
        public final String getAppName() {
            final MetricX.AppEnvironment env = MetricX.getInstance().environment;
            // Example: a host environment returning "" here falls through to the manifest lookup
            // below.
            if (env != null && !TextUtils.isEmpty(env.getAppName())) return env.getAppName();

            if (crashConfig != null && !TextUtils.isEmpty(null)) {
                return null;
            }
            if (metricsConfig != null && !TextUtils.isEmpty(null)) {
                return null;

            }


            final Context context = ContextProvider.getInstance().getContext();
            // Without a context the package manager cannot be reached, so "" is returned.
            if (context == null) return "";
            ApplicationInfo appInfo;
            try {
                PackageManager packageManager = context.getPackageManager();
                appInfo = packageManager.getApplicationInfo(
                        context.getPackageName(),
                        PackageManager.GET_META_DATA
                );
                // metaData is null when the app declares no meta-data, which throws and is caught
                // below; if meta-data exists but has no APP_NAME key, getString returns null and
                // that null is returned.
                return appInfo.metaData.getString("APP_NAME");
            } catch (Throwable throwable) {
                XLog.error("Metricx", throwable.getMessage(), throwable);
                return "";
            }
        }

        @Override
        public final String getAppVersion() {
            final MetricX.AppEnvironment env = MetricX.getInstance().environment;
            if (env != null && !TextUtils.isEmpty(env.getAppVersion())) return env.getAppVersion();

            if (crashConfig != null && !TextUtils.isEmpty("")) {
                return "";
            }

            if (snareConfig != null && !TextUtils.isEmpty("")) {
                return "";
            }

            Context context = ContextProvider.getInstance().getContext();
            // ApkUtil.versionName is a static cache shared with other code; the package is queried
            // only while it is empty, so a null or "" result from a missing context or failed
            // lookup is stored and the next call tries again.
            if (TextUtils.isEmpty(ApkUtil.versionName)) {
                String version = "";
                try {
                    if (context != null) {
                        PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
                        version = packageInfo.versionName;
                    }
                } catch (Exception ignored) {

                }
                ApkUtil.versionName = version;
            }
            return ApkUtil.versionName;
        }

        @Override
        public final long getSessionId() {
            final MetricX.AppEnvironment env = MetricX.getInstance().environment;
            // -1 is the "not set" marker, so a host session id of -1 and a missing environment
            // both give -1.
            if (env != null && env.getSessionId() != -1L) return env.getSessionId();

            return -1L;
        }

        @Override
        public final String getChannel() {
            final MetricX.AppEnvironment env = MetricX.getInstance().environment;
            // Falls back to "" when the host channel is missing or empty.
            if (env != null && !TextUtils.isEmpty(env.getChannel())) return env.getChannel();

            if (crashConfig != null && !TextUtils.isEmpty("")) {
                return "";
            }
            return "";
        }

        @Override
        public final String getUuid() {
            final MetricX.AppEnvironment env = MetricX.getInstance().environment;
            // Unlike the other string getters, any non-null environment wins here even when its
            // uuid is null or empty; with no environment the result is null.
            if (env != null) return env.getUuid();

            if (crashConfig != null && !TextUtils.isEmpty("")) {
                return "";
            }

            if (metricsConfig != null && !TextUtils.isEmpty("")) {
                return "";
            }

            return null;
        }

        @Override
        public final long getLimit() {
            final MetricX.AppEnvironment env = MetricX.getInstance().environment;
            // Same -1 convention as getSessionId.
            if (env != null && env.getLimit() != -1L) return env.getLimit();

            return -1L;
        }

        @Override
        public final String getFlavor() {
            final MetricX.AppEnvironment env = MetricX.getInstance().environment;
            // AppEnvironment's default flavor is "", which counts as unset here and yields "".
            if (env != null && !TextUtils.isEmpty(env.getFlavor())) return env.getFlavor();

            if (crashConfig != null && !TextUtils.isEmpty("")) {
                return "";
            }
            return "";
        }

        @Override
        public final String getDeviceId() {
            final MetricX.AppEnvironment env = MetricX.getInstance().environment;
            // Order is host device id, then the crash config's user id when non-empty, then the
            // babel id.
            if (env != null && !TextUtils.isEmpty(env.getDeviceId())) return env.getDeviceId();

            if (crashConfig != null && !TextUtils.isEmpty(crashConfig.getUserId())) {
                return crashConfig.getUserId();
            }

            if (metricsConfig != null && !TextUtils.isEmpty(null)) {
                return null;
            }

            //作为最后的保底，添加用babelId
            return CommonUtils.getBabelId();
        }

        @Override
        public final String getBundleId() {
            final MetricX.AppEnvironment env = MetricX.getInstance().environment;
            // Falls back to "" when the host bundle id is missing or empty.
            if (env != null && !TextUtils.isEmpty(env.getBundleId())) return env.getBundleId();

            // The crash-report config carries only an empty bundle id, so this check never passes.
            if (crashConfig != null && !TextUtils.isEmpty("")) {
                return "";
            }
            if (metricsConfig != null && !TextUtils.isEmpty("")) {
                return "";
            }

            return "";
        }

        @Override
        public final String getSdkVersion() {
            final MetricX.AppEnvironment env = MetricX.getInstance().environment;
            // Falls back to "" when the host SDK version is missing or empty.
            if (env != null && !TextUtils.isEmpty(env.getSdkVersion())) return env.getSdkVersion();


            if (crashConfig != null && !TextUtils.isEmpty("")) {
                return "";
            }

            if (metricsConfig != null && !TextUtils.isEmpty(null)) {
                return null;
            }

            return "";
        }

        @Override
        public final long getApkSize() {
            final MetricX.AppEnvironment env = MetricX.getInstance().environment;
            // Any value of 0 or more counts as set, so 0 is kept; the default -1 or any other
            // negative falls back to measuring the APK via ApkUtil.
            if (env != null && env.getApkSize() >= 0) return env.getApkSize();

            return ApkUtil.getApkSize(ContextProvider.getInstance().getContext());

        }

        @Override
        public final String getApkHash() {
            final MetricX.AppEnvironment env = MetricX.getInstance().environment;
            // These pass-through getters take the host value as is, even when null or empty, and
            // give null when no environment is set.
            return env != null ? env.getApkHash() : null;
        }

        @Override
        public final String getBuildVersion() {
            final MetricX.AppEnvironment env = MetricX.getInstance().environment;
            return env != null ? env.getBuildVersion() : null;
        }

        @Override
        public final String getCity() {
            final MetricX.AppEnvironment env = MetricX.getInstance().environment;
            return env != null ? env.getCity() : null;
        }

        @Override
        public final long getCityId() {
            final MetricX.AppEnvironment env = MetricX.getInstance().environment;
            // Without an environment the city id is -1.
            return env != null ? env.getCityId() : -1L;
        }
    };

}
