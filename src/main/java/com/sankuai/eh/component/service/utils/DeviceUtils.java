/*
 * Converts between dp and px and reads screen and status bar sizes from the display metrics of
 * `EH.context`, which must be set before any call.
 */
package com.sankuai.eh.component.service.utils;

import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.sankuai.eh.component.service.EH;

public final class DeviceUtils {
    /**
     * Adding 0.5 before truncation rounds positive results to the nearest pixel: 10dp at density
     * 2.75 gives 27.5 + 0.5 = 28.
     */
    public static int dpToPx(float dpValue) {
        final float scale = EH.context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public static int getScreenHeight() {
        return EH.context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Returns the width in dp, not px; for example, 1080px at density 2.75 gives 392.
     */
    public static int getScreenWidth() {
        DisplayMetrics outMetrics = EH.context.getResources().getDisplayMetrics();
        return (int) (outMetrics.widthPixels / outMetrics.density);
    }

    /**
     * Returns 0 when the system dimension is not found or the lookup throws.
     */
    public static int getStatusBarHeight() {
        int result = 0;
        try {
            Resources res = EH.context.getResources();
            int resourceId = res.getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                result = res.getDimensionPixelSize(resourceId);
            }
        } catch (Exception e) {
            result = 0;
        }
        return result;
    }

    public static int pxToDp(float pxValue) {
        final float scale = EH.context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * Caps the width at 768dp and takes n as thousandths of width/7.5. At 375dp with n = 100: 375
     * / 7.5 = 50, then 50 * 100 / 1000 = 5, so dpToPx(5).
     */
    public static int scaleToDesign(int n) {
        return dpToPx(Math.round(Math.min(getScreenWidth(), 768) / 7.5 * n / 1000.0));
    }
}
