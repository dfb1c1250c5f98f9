// Stand-in for the pay base's app facts: the app id pay pages carry is the host application's package name.
package com.meituan.android.paybase.utils;

import com.meituan.android.paybase.config.PayBaseConfig;

public final class AppUtils {
    private AppUtils() {
    }

    public static String getAppId() {
        return PayBaseConfig.getProvider().getApplicationContext().getPackageName();
    }

    /** Whether the host app is a debuggable build. */
    public static boolean isDebug() {
        return SystemInfoUtils.isDebuggable(PayBaseConfig.getProvider().getApplicationContext());
    }

    /** A new random id. */
    public static String createUniqueId() {
        return java.util.UUID.randomUUID().toString();
    }
}
