/*
 * Registers one boolean key, "should_report" (default true), under the group
 * "mrn_flatlist_report_config_android" when the singleton loads; nothing is read here.
 */
package com.meituan.android.mrn.config.horn;

import com.meituan.android.mrn.config.MRNCommonConfig;
import com.meituan.android.mrn.config.MRNFeatureConfigManager;
import com.meituan.android.mrn.utils.config.ConfigManager;
import com.meituan.android.mrn.utils.config.ConfigOptions;

public class MRNScrollViewHornConfig {
    public static MRNScrollViewHornConfig instance = new MRNScrollViewHornConfig();

    public MRNScrollViewHornConfig() {
        ConfigOptions options = ConfigManager.createOptions();
        // enabled is forced to false only under the optimize-horn flag; otherwise the value from
        // createOptions stands.
        if (MRNCommonConfig.instance.isOptimizeHornEnabled()) {
            options.enabled = false;
        }
        MRNFeatureConfigManager.registerConfig(
                "should_report",
                boolean.class,
                true,
                "mrn_flatlist_report_config_android",
                "是否采集数据上报",
                options
        );
    }
}
