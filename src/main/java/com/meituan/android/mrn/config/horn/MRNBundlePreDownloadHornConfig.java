/*
 * Registers the boolean feature flag "should_pre_download_block", default true, with
 * MRNFeatureConfigManager as soon as the class loads through its eager static instance. The
 * registration path depends on whether MRNCommonConfig has horn optimization enabled.
 */
package com.meituan.android.mrn.config.horn;

import com.meituan.android.mrn.config.MRNCommonConfig;
import com.meituan.android.mrn.config.MRNFeatureConfigManager;
import com.meituan.android.mrn.utils.config.ConfigManager;
import com.meituan.android.mrn.utils.config.ConfigOptions;

/**
 * for pre download
 */
public class MRNBundlePreDownloadHornConfig {

    public static MRNBundlePreDownloadHornConfig instance = new MRNBundlePreDownloadHornConfig();

    public MRNBundlePreDownloadHornConfig() {
        if(MRNCommonConfig.instance.isOptimizeHornEnabled()) {
            ConfigOptions options = ConfigManager.createOptions();
            // Only the optimized path passes explicit options, with their enabled flag turned off;
            // the fallback uses the default registration with the same key, type, default and
            // config name.
            options.enabled = false;
            MRNFeatureConfigManager.registerConfig("should_pre_download_block", boolean.class, Boolean.TRUE, "mrn_pre_download_config_android","是否开启拦截预下载", options);
        }else {
            MRNFeatureConfigManager.registerConfigDefault("should_pre_download_block", boolean.class, Boolean.TRUE, "mrn_pre_download_config_android","是否开启拦截预下载");
        }

    }

}
