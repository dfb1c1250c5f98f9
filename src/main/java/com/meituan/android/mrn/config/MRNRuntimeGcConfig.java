/*
 * Registers the default for one feature config, a list of bundle names, when the eager static
 * instance is built at class load.
 */
package com.meituan.android.mrn.config;

import com.google.gson.reflect.TypeToken;

import java.util.Collections;
import java.util.List;

public class MRNRuntimeGcConfig {

    public static MRNRuntimeGcConfig instance = new MRNRuntimeGcConfig();

    public MRNRuntimeGcConfig() {
        // The anonymous TypeToken passes the full generic List<String> type, not just List; the
        // default is an empty list.
        MRNFeatureConfigManager.registerConfigDefault("MRNRuntimeGc.destroyJSVarBundleList",
                new TypeToken<List<String>>() {}.getType(),
                Collections.emptyList(),
                "mrn_runtime_gc_config_android",
                "MRNRuntime 前端GC bundle 白名单");
    }
}
