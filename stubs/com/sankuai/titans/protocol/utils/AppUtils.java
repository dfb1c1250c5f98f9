// Stand-in for Titans' app helpers: activity liveness and the Android Q storage switch.
package com.sankuai.titans.protocol.utils;

import android.app.Activity;
import android.os.Build;


public class AppUtils {
    public static boolean isActivityAlive(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    /** True on Android 10 and later (scoped storage). */
    public static boolean androidCompatQ() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }
}
