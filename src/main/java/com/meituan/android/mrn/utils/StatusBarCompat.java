/*
 * Paints an activity's status bar in a given color, and makes the first child of its content view
 * fit system windows.
 */
package com.meituan.android.mrn.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.view.ViewCompat;

import com.sankuai.common.utils.ColorUtils;

public final class StatusBarCompat {
  /**
   * Fully transparent color, or 0 if parsing fails.
   */
  public static final int transparentColor = ColorUtils.parseColorOrDefault("#00000000", 0);

  @TargetApi(19)
  public static void applyStatusBarColor(Activity activity, int colorCode) {
    Window window = activity.getWindow();
    ViewGroup contentView = (ViewGroup) activity.findViewById(android.R.id.content);
    window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    // The net result is translucent status off and system bar background drawing on, which
    // setStatusBarColor needs.
    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
    window.setStatusBarColor(colorCode);
    View mContentView = contentView.getChildAt(0);
    if (mContentView != null) {
      ViewCompat.setFitsSystemWindows(mContentView, true);
    }
  }
}
