// Stand-in for MRN's preset-bundle switch: the bundles whose built-in (preset) copy may not be used, from MRN's config registry.
package com.meituan.android.mrn.config.horn;

import com.google.gson.reflect.TypeToken;
import com.meituan.android.mrn.config.MRNFeatureConfigManager;
import com.meituan.android.mrn.utils.config.ConfigManager;

import java.util.List;

public class MRNPresetBundleHornConfig {
    public static final MRNPresetBundleHornConfig instance = new MRNPresetBundleHornConfig();

    public MRNPresetBundleHornConfig() {
        MRNFeatureConfigManager.registerConfig("mrnPresetBundle.disableList", new TypeToken<List<String>>() {}.getType(),
                null, "mrn_preset_bundle_config_android", "禁用预置包的bundle", ConfigManager.createOptions());
    }

    public boolean isPreBundleDisabled(String bundleName) {
        Object list = MRNFeatureConfigManager.instance.getValue("mrnPresetBundle.disableList");
        return list instanceof List && bundleName != null && ((List<?>) list).contains(bundleName);
    }
}
