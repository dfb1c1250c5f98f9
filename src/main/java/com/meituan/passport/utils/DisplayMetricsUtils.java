/*
 * Caches, once, the app's display metrics and a copy filled with the physical display's full size;
 * both stay null until init runs.
 */
package com.meituan.passport.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * DisplayMetrics 工具类
 */
public class DisplayMetricsUtils {

    public static DisplayMetrics metrics = null;
    public static DisplayMetrics realMetrics = null;

    public static boolean initialized = false;

    public static void init(Context context) {
        if (initialized) {
            return;
        }
        metrics = context.getResources().getDisplayMetrics();
        DisplayMetrics real = new DisplayMetrics();
        // Copying first keeps metrics untouched, since getRealMetrics overwrites the object it is
        // given.
        real.setTo(metrics);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getRealMetrics(real);
        realMetrics = real;
        initialized = true;
    }
}
