// Stand-in for the CAT monitor's small helpers: the app's version name.
package com.dianping.monitor;

import android.content.Context;

public class UtilTools {
    public static String getAppVersion(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (Exception e) {
            return "";
        }
    }

    public static String f(Context context) {
        return getAppVersion(context);
    }
}
