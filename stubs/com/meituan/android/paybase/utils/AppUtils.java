// Stand-in for the pay base's app facts: the app id pay pages carry is the host application's package name.
package com.meituan.android.paybase.utils;

import com.meituan.android.paybase.config.PayBaseConfig;

public final class AppUtils {
    private AppUtils() {
    }

    public static String getAppId() {
        return PayBaseConfig.getProvider().getApplicationContext().getPackageName();
    }
}
