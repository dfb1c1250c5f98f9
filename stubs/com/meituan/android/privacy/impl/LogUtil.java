// Stands in for the privacy SDK's log helper: writes to logcat when PrivacyMonitor's settings allow
// (the Logan channel joins once com.dianping.networklog.Logan is in the build).
package com.meituan.android.privacy.impl;

import android.util.Log;

import com.meituan.android.privacy.impl.monitor.PrivacyMonitor;
import com.meituan.android.privacy.impl.monitor.PrivacyMonitorConfig;

public final class LogUtil {
    private LogUtil() {
    }

    public static void log(String msg) {
        PrivacyMonitorConfig config = PrivacyMonitor.config;
        if (config != null && config.enableLogcat()) {
            Log.d("MTPrivacy", msg);
        }
    }
}
