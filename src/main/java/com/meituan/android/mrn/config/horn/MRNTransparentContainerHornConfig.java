/*
 * Registers one Boolean switch, enableTouchThrough, under its own config name when the class-level
 * instance is built, and returns its current value through a getter.
 */
package com.meituan.android.mrn.config.horn;

import com.meituan.android.mrn.config.MRNFeatureConfigManager;
import com.meituan.android.mrn.utils.config.ConfigManager;
import com.meituan.android.mrn.utils.config.ConfigOptions;

public class MRNTransparentContainerHornConfig {
  public static MRNTransparentContainerHornConfig instance = new MRNTransparentContainerHornConfig();

  public MRNTransparentContainerHornConfig() {
    ConfigOptions options = ConfigManager.createOptions();
    // Set to false unconditionally, unlike the standard-container and white-screen configs, which
    // do so only when MRNCommonConfig's optimize flag is on.
    options.enabled = false;
    MRNFeatureConfigManager.registerConfig(
      "enableTouchThrough",
      Boolean.class,
      Boolean.FALSE,
      "mrn_transparent_container_config_android",
      "是否允许手势穿透",
      options
    );
  }

  public final boolean getEnableTouchThrough() {
    return (Boolean) MRNFeatureConfigManager.instance.getValue("enableTouchThrough");
  }
}
