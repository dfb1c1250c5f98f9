// Stands in for the privacy SDK's observability module: holds the settings the app starts it with.
package com.meituan.android.privacy.impl.monitor;

public final class PrivacyMonitor {
    public static volatile PrivacyMonitorConfig config;

    private PrivacyMonitor() {
    }

    public static void init(PrivacyMonitorConfig monitorConfig) {
        config = monitorConfig;
    }
}
