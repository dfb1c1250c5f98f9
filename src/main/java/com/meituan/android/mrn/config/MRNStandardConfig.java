/*
 * Registers defaults for two component-rename configs when the static instance is built at class
 * load: a boolean master switch, on by default, and a map of component names, both in the same
 * config group.
 */
package com.meituan.android.mrn.config;

import com.facebook.react.common.MapBuilder;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

public class MRNStandardConfig {

    public static MRNStandardConfig instance = new MRNStandardConfig();

    public MRNStandardConfig() {
        MRNFeatureConfigManager.registerConfigDefault("MRNStandard.componentRenameEnable", boolean.class,
                true,
                "mrn_standard_config_android",
                "MRN组件重命名总开关");

        // MapBuilder.of takes alternating key and value arguments, so this map holds two entries:
        // RCTBottomSheetView to MRNBottomSheetView, and MRNLottieAnimationView to
        // LottieAnimationView.
        MRNFeatureConfigManager.registerConfigDefault("MRNStandard.componentRenameMap",
                new TypeToken<Map<String, String>>() {}.getType(),
                MapBuilder.of(
                        "RCTBottomSheetView", "MRNBottomSheetView",
                        "MRNLottieAnimationView", "LottieAnimationView"
                ),
                "mrn_standard_config_android",
                "MRN组件重命名配置（原组件名:新组件名）");
    }
}
