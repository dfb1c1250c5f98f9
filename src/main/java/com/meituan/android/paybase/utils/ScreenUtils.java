/*
 * Toggles a window flag on an activity and reads the pixel size of the default display. The flag
 * helpers set and clear the same bit 8192, report any failure through CatUtils and return
 * normally. The size helpers return 0 for a null context.
 */
package com.meituan.android.paybase.utils;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.meituan.android.paybase.common.analyse.cat.CatUtils;

public final class ScreenUtils {

    public static void disableScreenshot(Activity activity) {
        if (activity == null) {
            return;
        }

        try {
            // Passing 8192 as both value and mask sets only that bit and leaves the other window
            // flags as they are.
            activity.getWindow().setFlags(8192, 8192);
        } catch (Exception e) {
            CatUtils.reportError("disableScreenshot", "disableScreenshot");
        }
    }

    public static void enableScreenshot(Activity activity) {
        if (activity == null) {
            return;
        }

        try {
            activity.getWindow().clearFlags(8192);
        } catch (Exception e) {
            CatUtils.reportError("enableScreenshot", "enableScreenshot");
        }

    }

    public static int getScreenHeight(Context context) {
        if (context == null) {
            return 0;
        }

        // "window" is the name of the WindowManager system service.
        WindowManager manager = (WindowManager) context.getSystemService("window");
        DisplayMetrics m = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(m);

        // Measured fresh on each call, not cached.
        return m.heightPixels;
    }

    public static int getScreenWidth(Context context) {
        if (context == null) {
            return 0;
        }

        WindowManager manager = (WindowManager) context.getSystemService("window");
        DisplayMetrics m = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(m);

        return m.widthPixels;
    }

}
