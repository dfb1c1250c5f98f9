// Stands in for CAT's app info helper: the app's version name from the package manager.
package com.dianping.monitor;

import android.content.Context;

public class UtilTools {
    public static String getAppVersion(Context ctx) {
        try {
            String name = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (Exception e) {
            return "";
        }
    }
}
