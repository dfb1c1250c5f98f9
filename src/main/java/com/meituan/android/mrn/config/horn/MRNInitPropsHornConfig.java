/*
 * Registers the init-props switches with MRNFeatureConfigManager inside the constructor, which the
 * static instance runs once when the class is first used. Every key is filed under the one Horn
 * module name below and shares a single options object. The key strings are the names the values
 * are registered under, so renaming one changes what a lookup by that name finds.
 */
package com.meituan.android.mrn.config.horn;

import com.google.gson.reflect.TypeToken;
import com.meituan.android.mrn.config.MRNFeatureConfigManager;
import com.meituan.android.mrn.utils.config.ConfigManager;
import com.meituan.android.mrn.utils.config.ConfigOptions;

import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class MRNInitPropsHornConfig {

    private final static String HORN_MODULE_NAME = "mrn_init_props_config_android";

    public static MRNInitPropsHornConfig instance = new MRNInitPropsHornConfig();

    public MRNInitPropsHornConfig() {
        ConfigOptions options = ConfigManager.createOptions();
        // Caching is off for all five keys, because this same options object is passed to each
        // registration.
        options.cacheEnabled = false;
        registerConfig("MRNInitPropsHornConfig.enable", boolean.class, true,
                "开启加载配置InitProps",
                options);

        registerConfig("MRNInitPropsHornConfig.whiteBundleList", new TypeToken<List<String>>(){}.getType(),
                Arrays.asList("rn_meishi_food-home"),
                "允许使用初始化配置的包列表",
                options);

        // Maps each key to a list of strings; unlike the bundle list, its default is null, so
        // anything reading it has to handle a missing map.
        registerConfig("MRNInitPropsHornConfig.whiteComponentList", new TypeToken<Map<String, List<String>>>(){}.getType(),
                null,
                "允许使用初始化配置的页面列表",
                options);

        // 参数解析超时时间，默认500ms
        registerConfig("MRNInitPropsHornConfig.paramParseTimeout", int.class,
                500,
                "参数解析超时时间",
                options);

        // MSIAPI调用超时时间
        registerConfig("MRNInitPropsHornConfig.msiAPITimeout", int.class,
                1000,
                "MSIAPI调用超时时间",
                options);
    }

    /**
     * Every registration in the constructor goes through here, so each is tagged with this class's
     * module name; being final, a subclass can't change that tagging.
     */
    public final void registerConfig(String name, Type typeOfT, Object defaultVal, String desc, ConfigOptions options) {
        MRNFeatureConfigManager.registerConfig(name, typeOfT, defaultVal, HORN_MODULE_NAME, desc, options);
    }

}
