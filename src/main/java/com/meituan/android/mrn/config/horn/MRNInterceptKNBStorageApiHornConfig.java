/*
 * Registers four Horn switches for intercepting KNB storage calls: a master switch, a
 * full-interception switch, a list of storage keys and a per-bundle list. They default to off or
 * null. Registration happens in the constructor, which the static instance runs once, and every
 * key shares one options object and the module name below.
 */
package com.meituan.android.mrn.config.horn;

import androidx.annotation.Keep;

import com.google.gson.reflect.TypeToken;
import com.meituan.android.mrn.config.AppProvider;
import com.meituan.android.mrn.config.MRNFeatureConfigManager;
import com.meituan.android.mrn.utils.config.ConfigManager;
import com.meituan.android.mrn.utils.config.ConfigOptions;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 拦截knb平台存储api
 */
public class MRNInterceptKNBStorageApiHornConfig {

    private final static String HORN_MODULE_NAME = "mrn_intercept_knb_storage_api_android";

    public static final MRNInterceptKNBStorageApiHornConfig instance = new MRNInterceptKNBStorageApiHornConfig();

    public MRNInterceptKNBStorageApiHornConfig() {
        ConfigOptions options = ConfigManager.createOptions();
        // Only the app named "group" has its Horn key suffix cleared. Every other app keeps the suffix
        // "_" + app name.
        if ("group".equals(AppProvider.getInstance().getAppName())) {
            // The suffix must be set before the registrations below, since each of the four calls
            // is passed this same options object.
            options.suffix = "";
        }

        registerConfig("KNBStorageApi.enableIntercept", boolean.class,
                false,
                "KNB存储桥拦截总开关",
                options);

        registerConfig("KNBStorageApi.interceptAll", boolean.class,
                false,
                "全量拦截KNB存储桥",
                options);

        registerConfig("KNBStorageApi.storageKeys", new TypeToken<List<String>>(){}.getType(),
                null,
                "待拦截key列表",
                options);

        // Each list element is parsed into an InterceptBundleInfo, so that class's field names
        // must match the JSON the config sends.
        registerConfig("KNBStorageApi.interceptBundleList", new TypeToken<List<MRNInterceptKNBStorageApiHornConfig.InterceptBundleInfo>>(){}.getType(),
                null,
                "待拦截bundle列表",
                options);
    }

    public final void registerConfig(String name, Type typeOfT, Object defaultVal, String desc, ConfigOptions options) {
        MRNFeatureConfigManager.registerConfig(name, typeOfT, defaultVal, HORN_MODULE_NAME, desc, options);
    }

    /**
     * Kept so that shrinking leaves the field names intact for reflective JSON parsing; an entry
     * missing a field keeps the initializer here, an empty bundleName or a null blackStorageKeys.
     */
    @Keep
    public static class InterceptBundleInfo {
        public String bundleName = "";
        public List<String> blackStorageKeys = null;
    }
}
