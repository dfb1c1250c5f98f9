/*
 * Registers the white-screen detection settings, such as the main switch, a timeout in
 * milliseconds, bundle and page block lists, screenshot options and reporting flags, under one
 * config name when the class-level instance is built. A single ConfigOptions object is prepared
 * first and passed to every registration, so its enabled and suffix settings apply to all keys
 * alike.
 */
package com.meituan.android.mrn.config.horn;

import com.google.gson.reflect.TypeToken;
import com.meituan.android.mrn.config.AppProvider;
import com.meituan.android.mrn.config.MRNCommonConfig;
import com.meituan.android.mrn.config.MRNFeatureConfigManager;
import com.meituan.android.mrn.utils.config.ConfigManager;
import com.meituan.android.mrn.utils.config.ConfigOptions;

import java.lang.reflect.Type;
import java.util.List;

public class MRNWhiteScreenHornConfig {

  public static final MRNWhiteScreenHornConfig instance = new MRNWhiteScreenHornConfig();

  public MRNWhiteScreenHornConfig() {
    // Shared by all nine registrations below, so both adjustments are made before the first
    // registerConfig call.
    ConfigOptions options = ConfigManager.createOptions();

    if (MRNCommonConfig.instance.isOptimizeHornEnabled()) {
      options.enabled = false;
    }

    // For the app named "group" the suffix becomes an empty string; for any other app it keeps
    // whatever createOptions supplied.
    if ("group".equals(AppProvider.getInstance().getAppName())) {
      options.suffix = "";
    }
    registerConfig("mrnWhiteScreen.enable", Boolean.class, Boolean.FALSE,
            "白屏统计总开关", options);

    registerConfig("mrnWhiteScreen.detectionTimeout", Integer.class, 5000,
            "页面启动多久检测(毫秒)", options);

    // Both block lists default to null, not an empty list.
    registerConfig("mrnWhiteScreen.bundleBlackList", new TypeToken<List<String>>(){}.getType(),
            null, "bundleName黑名单", options);

    registerConfig("mrnWhiteScreen.useDrawingCache", Boolean.class, Boolean.FALSE,
            "是否使用drawingCache截图", options);

    registerConfig("mrnWhiteScreen.screenshotScale", Float.class, 2f,
            "截图缩放比例", options);

    registerConfig("mrnWhiteScreen.isPagePVBabelRT", Boolean.class, Boolean.TRUE,
            "页面PV是否实时上报", options);

    registerConfig("mrnWhiteScreen.isReportNoWhiteScreen", Boolean.class, Boolean.TRUE,
            "是否上报非白屏数据", options);

    registerConfig("mrnWhiteScreen.isReportCancelData", Boolean.class, Boolean.FALSE,
            "是否上报取消检测埋点", options);

    registerConfig("mrnWhiteScreen.pageBlackList", new TypeToken<List<String>>(){}.getType(),
            null, "pageName黑名单", options);
  }

  /**
   * Fixes only the config name mrn_white_screen_config_android; the options come from the caller,
   * unlike the standard-container helper, which builds its own.
   */
  public final void registerConfig(final String name, final Type type, Object defaultValue,
                              String desc, ConfigOptions options) {
    MRNFeatureConfigManager.registerConfig(name, type, defaultValue, "mrn_white_screen_config_android", desc, options);
  }
}
