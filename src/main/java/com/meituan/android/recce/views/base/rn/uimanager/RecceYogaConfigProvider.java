package com.meituan.android.recce.views.base.rn.uimanager;

import com.facebook.yoga.YogaConfig;
import com.facebook.yoga.YogaNative;

/** a Provider of {@link YogaConfig} instances */
public class RecceYogaConfigProvider {

  private static YogaConfig YOGA_CONFIG;

  /**
   * Creates one shared config on first call and returns the same instance afterwards.
   */
  public static YogaConfig get() {
    if (YOGA_CONFIG == null) {
      YOGA_CONFIG = new YogaConfig();
      // A scale factor of 0 turns off Yoga's rounding of layout values to the pixel grid.
      YogaNative.jni_YGConfigSetPointScaleFactor(YOGA_CONFIG.a, 0.0F);
      YogaNative.jni_YGConfigSetUseLegacyStretchBehaviour(YOGA_CONFIG.a, true);
    }
    return YOGA_CONFIG;
  }
}
