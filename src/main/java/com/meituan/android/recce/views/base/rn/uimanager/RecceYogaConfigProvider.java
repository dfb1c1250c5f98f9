/*
 * Builds one shared Yoga configuration on first request and returns it afterwards.
 */
package com.meituan.android.recce.views.base.rn.uimanager;

import com.facebook.yoga.YogaConfig;
import com.facebook.yoga.YogaConfigFactory;

/** a Provider of {@link YogaConfig} instances */
public class RecceYogaConfigProvider {

  private static YogaConfig YOGA_CONFIG;

  public static YogaConfig get() {
    if (YOGA_CONFIG == null) {
      YOGA_CONFIG = YogaConfigFactory.create();
      // A point scale factor of zero turns off Yoga's rounding of layout to the pixel grid.
      YOGA_CONFIG.setPointScaleFactor(0.0F);
      YOGA_CONFIG.setUseLegacyStretchBehaviour(true);
    }
    return YOGA_CONFIG;
  }
}
