/*
 * Provides one process-wide MetricX holding the host app's AppEnvironment. getInstance returns the
 * object built in _Inner's static initializer, which the JVM runs once, on first use of _Inner,
 * with class-initialization locking. The environment field is plain and starts null; Internal
 * reads it on every call and falls back when it is null or a value is unset.
 */
package com.meituan.android.common.metricx;

import android.os.Build;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;

public class MetricX {
    // Values supplied by the host app; null, "" or -1 mean the value is not set.
    public static abstract class AppEnvironment {

        @AnyThread
        public String getAppKey() {
            return null;
        }


        @AnyThread
        public String getAppName() {
            return null;
        }


        @AnyThread
        public String getAppVersion() {
            return null;
        }

        @AnyThread
        public long getSessionId() {
            return -1;
        }

        @AnyThread
        public String getChannel() {
            return null;
        }

        @AnyThread
        public String getUuid() {
            return null;
        }

        @AnyThread
        public long getLimit() {
            return -1;
        }

        /**
         * Defaults to "" rather than null; Internal tests with TextUtils.isEmpty, so both count as
         * unset.
         */
        @AnyThread
        public String getFlavor() {
            return "";
        }

        @AnyThread
        public String getDeviceId() {
            return null;
        }

        @AnyThread
        public String getBundleId() {
            return null;
        }

        @AnyThread
        public String getSdkVersion() {
            return null;
        }

        @AnyThread
        public long getApkSize() {
            return -1;
        }

        @AnyThread
        public String getApkHash() {
            return null;
        }

        @AnyThread
        public String getBuildVersion() {
            return null;
        }

        @AnyThread
        public long getCityId() {
            return -1;
        }

        @AnyThread
        public String getCity() {
            return null;
        }

        /**
         * These two default to real device values from android.os.Build rather than unset markers,
         * and Internal's fallback environment inherits them unchanged.
         */
        @AnyThread
        public String getDeviceModel() {
            return Build.MODEL;
        }

        @AnyThread
        public String getOsVersion() {
            return Build.VERSION.RELEASE;
        }
    }

    /**
     * Null until the host assigns it; there is no synchronization, so other threads rely on
     * whatever visibility the assignment gets.
     */
    public AppEnvironment environment;

    public static @NonNull
    MetricX getInstance() {
        return _Inner.instance;
    }

    /**
     * Holding the instance in a nested class defers its creation until getInstance first touches
     * _Inner.
     */
    public static class _Inner {
        public static MetricX instance = new MetricX();
    }


}
