/*
 * Registers three pre-download switches under the group "mrn_preDownload_config_android" when the
 * singleton is created. isInWhiteList returns true only when three things hold: the master switch
 * enablePreDownloadTransfer is on, the bundle name is not empty, and the whiteBundleList value
 * contains that name.
 */
package com.meituan.android.mrn.config;

import android.text.TextUtils;

import com.meituan.android.mrn.utils.config.ConfigManager;
import com.meituan.android.mrn.utils.config.ConfigOptions;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.List;

/**
 * 关于预下载native版本迁移全量bundle的Config操作
 */
public class MRNNewPreDownloadHornConfig {

    public static MRNNewPreDownloadHornConfig instance = new MRNNewPreDownloadHornConfig();

    public MRNNewPreDownloadHornConfig() {
        registerHornConfig("enablePreDownloadTransfer", boolean.class, Boolean.FALSE, "预下载迁移总开关");
        // The TypeToken subclass carries List<String> as the value type, so the list value can be
        // handled as a generic type.
        registerHornConfig("whiteBundleList", new WhiteBundleListType().getType(), Collections.emptyList(), "业务native预下载迁移bundle灰度白名单");
        registerHornConfig("portBundleList", new PortBundleListType().getType(), Collections.emptyList(), "业务native预下载迁移全量名单");
    }

    public final void registerHornConfig(String key, Type className, Object defaultValue, String description) {
        ConfigOptions configOptions = ConfigManager.createOptions();
        // Each entry gets fresh options with enabled set to false. The description is passed as
        // the lookup name argument.
        configOptions.enabled = false;
        MRNFeatureConfigManager.registerConfig(key, className, defaultValue, "mrn_preDownload_config_android", description, configOptions);
    }


    public final boolean isInWhiteList(String bundleName) {
        ConfigManager configManager = MRNFeatureConfigManager.instance;
        // The switch value is unboxed, so it must be a non-null Boolean.
        if (!(boolean) configManager.getValue("enablePreDownloadTransfer") || TextUtils.isEmpty(bundleName)) {
            return false;
        }

        List list = (List) configManager.getValue("whiteBundleList");
        if (list == null || list.isEmpty()) {
            return false;
        }

        return list.contains(bundleName);
    }
}
