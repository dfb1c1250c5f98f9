// Stands in for the locate SDK's host app info: the package name of the app context.
package com.meituan.android.common.locate.provider;

public class AppInfoProvider {
    public static String getPackageName() {
        return DeviceInfo2.getPackageName();
    }
}
