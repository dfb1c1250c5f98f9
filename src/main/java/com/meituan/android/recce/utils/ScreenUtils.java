/*
 * Caches screen width, height and density in static fields read from the window's default display.
 * getScreenWidth fills the cache on first use when given a context. A width of 0 counts as not yet
 * loaded, so a failed read is retried on the next call.
 */
package com.meituan.android.recce.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.dianping.networklog.Logan;

/**
 * 屏幕信息工具类，缓存方式实现
 *
 */
public final class ScreenUtils {

    public static int screenWidth;
    public static int screenHeight;
    public static Float density;

    public static int getScreenWidth(Context context) {
        if (screenWidth == 0 && context != null) {
            initScreenMetrics(context);
        }
        return screenWidth;
    }

    /**
     * 读取并缓存屏幕宽高和密度
     *
     * @param context
     */
    public static void initScreenMetrics(Context context) {
        if (context == null) {
            return;
        }
        try {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics dm = new DisplayMetrics();
            // Any failure, such as a null window service, is logged through Logan and leaves the
            // earlier cached values in place.
            wm.getDefaultDisplay().getMetrics(dm);
            ScreenUtils.screenHeight = dm.heightPixels;
            ScreenUtils.screenWidth = dm.widthPixels;
            ScreenUtils.density = dm.density;
        } catch (Throwable e) {
            Logan.w("ScreenUtils init crash! " + LogUtils.getStackTraceString(e)
                    , 3, new String[]{"Recce-Android"});
        }
    }

}
