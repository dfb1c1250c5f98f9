/*
 * Caches window and screen display metrics in static fields, filling them on first use from the
 * context that RecceConfig supplies; all access is synchronized on the class.
 */
package com.meituan.android.recce.views.base.rn.uimanager;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import com.meituan.android.recce.RecceConfig;
import com.meituan.android.recce.exception.Assertions;

/**
 * Class responsible for holding {@link DisplayMetrics} of the window and of the whole screen.
 */
public class DisplayMetricsHolder {
  @Nullable private static DisplayMetrics sWindowDisplayMetrics;
  @Nullable private static DisplayMetrics sScreenDisplayMetrics;

  private DisplayMetricsHolder() {}

  public static synchronized DisplayMetrics getScreenDisplayMetrics() {
    if (sScreenDisplayMetrics == null) {
      Context context = RecceConfig.getContext();
      // With no context available nothing is initialized and null is returned, and the next call
      // tries again.
      if (context != null) {
        initDisplayMetrics(context);
      }
    }
    return sScreenDisplayMetrics;
  }

  @Deprecated
  public static synchronized DisplayMetrics getWindowDisplayMetrics() {
    if (sWindowDisplayMetrics == null) {
      Context context = RecceConfig.getContext();
      if (context != null) {
        // initDisplayMetrics sets both fields, so a later call to the other getter finds its value
        // already cached.
        initDisplayMetrics(context);
      }
    }
    return sWindowDisplayMetrics;
  }

  /**
   * Compute window and screen display metrics from the {@param context} configuration.
   */
  public static synchronized void initDisplayMetrics(Context context) {
    DisplayMetrics windowDisplayMetrics = context.getResources().getDisplayMetrics();
    setWindowDisplayMetrics(windowDisplayMetrics);

    // A separate copy is made so the resources' own metrics object is not overwritten; setTo first
    // gives it the window values.
    DisplayMetrics screenDisplayMetrics = new DisplayMetrics();
    screenDisplayMetrics.setTo(windowDisplayMetrics);
    WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    // The real metrics requested from the default display cover the full screen, including areas
    // such as system bars that the window metrics may leave out.
    Assertions.assertNotNull(wm, "WindowManager is null!");
    // getRealMetrics for sScreenDisplayMetrics
    wm.getDefaultDisplay().getRealMetrics(screenDisplayMetrics);

    setScreenDisplayMetrics(screenDisplayMetrics);
  }

  public static synchronized void setScreenDisplayMetrics(DisplayMetrics displayMetrics) {
    sScreenDisplayMetrics = displayMetrics;
  }

  public static synchronized void setWindowDisplayMetrics(DisplayMetrics displayMetrics) {
    sWindowDisplayMetrics = displayMetrics;
  }
}
