// Stand-in for the pay base's app facts: the app id pay pages carry is the host application's package name.
package com.meituan.android.paybase.utils;

import com.meituan.android.paybase.config.PayBaseConfig;

public final class AppUtils {
    /** Whether pay services run against production (the only environment named here). */
    public static boolean isProduction = true;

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

    /** The active network kind ("wifi", "mobile", "other") or "none" when offline. */
    public static String getNetworkStatus(android.content.Context context) {
        return com.meituan.android.common.metricx.utils.NetWorkUtils.getNetworkType(context);
    }

    /** Same as getNetworkStatus. */
    public static String getNetworkType(android.content.Context context) {
        return getNetworkStatus(context);
    }
}
