/*
 * Window-level helpers with three separate jobs. One keeps React Native's cached display metrics
 * in step with the real screen. One turns an activity translucent through hidden Activity methods.
 * One switches a window between an immersive full-screen mode and a normal one. The methods share
 * no state and can be called in any order.
 */
package com.meituan.android.mrn.utils;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.react.uimanager.DisplayMetricsHolder;

import java.lang.reflect.Method;

/**
 * 窗口主题
 */
public class WindowThemeUtil {

    /**
     * Re-reads metrics into DisplayMetricsHolder when either cached set is missing, or the current
     * size differs from the cached screen size. It also re-reads them when the cached screen,
     * cached window and current orientations disagree. Width equal to height counts as landscape.
     * Example: a cached screen of 1080x2340 with a current size of 2340x1080 differs in size, so
     * the holder is reinitialised.
     */
    public static void refreshDisplayMetrics(Context context) {
        DisplayMetrics cur = context.getResources().getDisplayMetrics();
        boolean curLandscape = cur.widthPixels >= cur.heightPixels;
        DisplayMetrics last = DisplayMetricsHolder.getScreenDisplayMetrics();
        DisplayMetrics deprecated = DisplayMetricsHolder.getWindowDisplayMetrics();
        if (last != null && deprecated != null) {
            boolean sizeDirty = cur.widthPixels != last.widthPixels || cur.heightPixels != last.heightPixels;
            boolean lastLandscape = last.widthPixels >= last.heightPixels;

            boolean deprecatedLandscape = deprecated.widthPixels >= deprecated.heightPixels;
            // 窗口尺寸改变或者横竖屏切换
            if (sizeDirty || lastLandscape != deprecatedLandscape || lastLandscape != curLandscape) {
                DisplayMetricsHolder.initDisplayMetrics(context);
            }
        } else {
            DisplayMetricsHolder.initDisplayMetrics(context);
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void makeActivityTranslucent(Activity activity) {
        try {
            // The listener type is a nested Activity class found by name, with the last match
            // winning. It is needed only as a parameter type for the lookup below.
            Class<?>[] activityClass = Activity.class.getDeclaredClasses();
            Class<?> convertListener = null;
            for (Class declaredClass : activityClass) {
                if (declaredClass.getSimpleName().contains("TranslucentConversionListener")) {
                    convertListener = declaredClass;
                }
            }
            Activity.class.getDeclaredMethods();

            // Up to SDK 34, the activity's current options, read through a hidden getter, are
            // passed on. Above 34, null options are passed. The listener argument is null in both
            // branches.
            if (Build.VERSION.SDK_INT <= 34) {
                Method method = Activity.class.getDeclaredMethod("getActivityOptions");
                method.setAccessible(true);
                Object options = method.invoke(activity);
                Method method2 = Activity.class.getDeclaredMethod("convertToTranslucent",
                        convertListener,
                        ActivityOptions.class);
                method2.setAccessible(true);
                method2.invoke(activity, null, options);
            } else {
                Method method = Activity.class.getDeclaredMethod("convertToTranslucent",
                        convertListener,
                        ActivityOptions.class);
                method.setAccessible(true);
                method.invoke(activity, null, null);
            }
        } catch (Throwable e) {
            // Any failure, such as a lookup that finds no such method, is printed and not
            // rethrown.
            e.printStackTrace();
        }
    }

    /**
     * set activity immersive mode
     */
    public static void setImmersiveMode(Activity aty, int colorFlag,
                                        boolean isFullscreen) {
        // Does nothing for a null activity or window. Both the framework and the AppCompat action
        // bar are handled, since either may be in use.
        if (aty == null)
            return;

        Window window = aty.getWindow();
        if (window == null)
            return;

        View decorView = window.getDecorView();
        ActionBar actionBar = aty.getActionBar();
        androidx.appcompat.app.ActionBar appcompatActionBar = null;
        if (aty instanceof AppCompatActivity) {
            AppCompatActivity appCompatActivity = (AppCompatActivity) aty;
            appcompatActionBar = appCompatActivity.getSupportActionBar();
        }

        // A negative colorFlag becomes 0, so -1 adds no flags. A non-negative value is ORed into
        // the visibility flags as it is.
        int colorFlagFixed = Math.max(colorFlag, 0);
        // setSystemUiVisibility replaces all flags, so the normal branch, which sets only
        // colorFlagFixed, also clears every full-screen flag set here.
        if (isFullscreen) {
            decorView.setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE // 稳定的布局
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY // 沉浸式粘性
                            | View.SYSTEM_UI_FLAG_FULLSCREEN // 隐藏状态栏
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // 隐藏虚拟导航栏
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION // 虚拟导航栏浮在上面
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN // 状态栏浮在上面
                            | colorFlagFixed
            );
            if (actionBar != null && actionBar.isShowing()) {
                actionBar.hide();
            }
            if (appcompatActionBar != null && appcompatActionBar.isShowing()) {
                appcompatActionBar.hide();
            }
            // support notch screen
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                WindowManager.LayoutParams layoutParams = window.getAttributes();
                // Attributes are written back only when the cutout mode actually changes, which
                // avoids a redundant setAttributes call.
                if (layoutParams.layoutInDisplayCutoutMode != WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES) {
                    layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                    window.setAttributes(layoutParams);
                }
            }
        } else {
            decorView.setSystemUiVisibility(colorFlagFixed);
            if (actionBar != null && !actionBar.isShowing()) {
                actionBar.show();
            }
            if (appcompatActionBar != null && !appcompatActionBar.isShowing()) {
                appcompatActionBar.show();
            }
            // support notch screen
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                WindowManager.LayoutParams layoutParams = window.getAttributes();
                if (layoutParams.layoutInDisplayCutoutMode != WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_DEFAULT) {
                    layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_DEFAULT;
                    window.setAttributes(layoutParams);
                }
            }
        }
    }
}
