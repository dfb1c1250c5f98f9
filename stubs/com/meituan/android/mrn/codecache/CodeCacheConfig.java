// Stand-in for MRN's code-cache switch: which bundles may use a JS code cache, from MRN's config registry (off unless listed).
package com.meituan.android.mrn.codecache;

import com.google.gson.reflect.TypeToken;
import com.meituan.android.mrn.config.MRNFeatureConfigManager;
import com.meituan.android.mrn.utils.config.ConfigManager;

import java.util.List;

public final class CodeCacheConfig {
    public static final CodeCacheConfig INSTANCE = new CodeCacheConfig();

    private CodeCacheConfig() {
        MRNFeatureConfigManager.registerConfig("codeCache.whiteList", new TypeToken<List<String>>() {}.getType(),
                null, "mrn_code_cache_config_android", "可使用code cache的bundle", ConfigManager.createOptions());
    }

    public boolean isEnabled(String bundleName) {
        Object list = MRNFeatureConfigManager.instance.getValue("codeCache.whiteList");
        return list instanceof List && ((List<?>) list).contains(bundleName);
    }
}
