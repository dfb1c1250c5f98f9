// Stands in for the privacy SDK's log helper: writes to logcat and Logan as PrivacyMonitor's settings allow.
package com.meituan.android.privacy.impl;

import android.util.Log;

import com.dianping.networklog.Logan;
import com.meituan.android.privacy.impl.monitor.PrivacyMonitor;
import com.meituan.android.privacy.impl.monitor.PrivacyMonitorConfig;

public final class LogUtil {
    private LogUtil() {
    }

    public static void log(String msg) {
        PrivacyMonitorConfig config = PrivacyMonitor.config;
        if (config == null) {
            return;
        }
        if (config.enableLogcat()) {
            Log.d("MTPrivacy", msg);
        }
        if (config.enableLogan()) {
            Logan.w("MTPrivacy: " + msg, 3);
        }
    }
}
