/*
 * Registers twelve typed keys, each with a default, under the shared group
 * "mrn_common_param_config_android", and reads them back by the same key strings through
 * MRNFeatureConfigManager.instance. The readers answer three kinds of question: whether a bundle
 * or one of its configs is switched off, whether a request URL must be left without common
 * parameters, and which MSI timeout applies. Every reader treats a null or empty value as "nothing
 * listed" and falls back to false or to a default.
 */
package com.meituan.android.mrn.config.horn;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.meituan.android.mrn.config.MRNCommonConfig;
import com.meituan.android.mrn.config.MRNFeatureConfigManager;
import com.meituan.android.mrn.utils.config.ConfigManager;
import com.meituan.android.mrn.utils.config.ConfigOptions;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class MRNRequestCommonParamConfig {
    /**
     * Built eagerly on class load, so the constructor's registrations run before code reaches the
     * query methods through this field.
     */
    public static MRNRequestCommonParamConfig instance = new MRNRequestCommonParamConfig();

    public MRNRequestCommonParamConfig() {
        // Defaults given here are used until the config supplies a value, e.g. sampleRate 10 and
        // msiTimeout 500.
        registerConfig("RequestCommonParamConfig.enable", boolean.class, false, "是否允许添加公参");
        registerConfig("disableBundleList", new TypeToken<List<String>>(){}.getType(), Collections.emptyList(), "bundle黑名单");
        registerConfig("disableConfigList", new TypeToken<Map<String, List<String>>>(){}.getType(), Collections.emptyMap(), "config黑名单");
        registerConfig("sampleRate", int.class, 10, "桥调用客户端上报采样率");
        registerConfig("RequestCommonParamConfig.enableChangeThread", boolean.class, true, "是否允许切换线程");
        registerConfig("RequestCommonParamConfig.enableMSITimeout", boolean.class, false, "是否允许MRN设置MSI超时时间");
        registerConfig("RequestCommonParamConfig.msiTimeout", int.class, 500, "msi桥超时时间,单位ms");
        registerConfig("RequestCommonParamConfig.msiTimeoutAPIMap", new TypeToken<Map<String, Integer>>(){}.getType(), Collections.emptyMap(), "msi桥超时时间map");
        registerConfig("RequestCommonParamConfig.enableMappingMRNChannel", boolean.class, true, "是否允许映射mrnChannel字段");
        registerConfig("RequestCommonParamConfig.channelBlackList", new TypeToken<List<String>>(){}.getType(), Collections.emptyList(), "mrnChannel映射黑名单");
        registerConfig("RequestCommonParamConfig.universalRequestBlackList", new TypeToken<List<String>>() {}.getType(), Collections.emptyList(), "bundle维度添加通参域名黑名单");
        registerConfig("RequestCommonParamConfig.bundleRequestBlackList", new TypeToken<Map<String, List<String>>>(){}.getType(), Collections.emptyMap(), "具体bundle添加通参域名黑名单");
    }

    /**
     * Returns true only when disableConfigList maps bundleName to a list containing configName.
     * For example, with {"a":["x"]}, ("a","x") gives true, while ("a","y") or ("b","x") give
     * false, and an empty map gives false.
     */
    public final boolean isConfigDisabled(String bundleName, String configName) {
        Map<String, List<String>> disabledMap = (Map<String, List<String>>) MRNFeatureConfigManager.instance.getValue("disableConfigList");
        if (disabledMap != null && disabledMap.size() > 0) {
            if (!disabledMap.containsKey(bundleName) || disabledMap.get(bundleName) == null) {
                return false;
            }
            return disabledMap.get(bundleName).contains(configName);
        }
        return false;
    }

    /**
     * Uses exact string membership, so an empty or null list disables no bundle.
     */
    public final boolean isBundleDisabled(String bundleName) {
        List<String> list = (List<String>) MRNFeatureConfigManager.instance.getValue("disableBundleList");
        if (list != null && !list.isEmpty()) {
            if (list.contains("__ALL__")) {
                // "__ALL__" 表示禁用全部 bundle
                return true;
            }
            return list.contains(bundleName);
        }
        return false;
    }

    /**
     * With the switch off, the result is a fixed 20000 whatever apiName is. Otherwise msiTimeout
     * is the base (500 if it is not positive), a per-API entry overrides it, and a final guard
     * turns any non-positive result into 500. Example: msiTimeout 800 and map {"req":0} give 500
     * for "req" and 800 for "other".
     */
    public final int getMsiTimeout(String apiName) {
        Boolean enableMSITimeout = (Boolean) MRNFeatureConfigManager.instance.getValue("RequestCommonParamConfig.enableMSITimeout");
        if (!enableMSITimeout) {
            return 20000;
        }
        int timeout = (Integer) MRNFeatureConfigManager.instance.getValue("RequestCommonParamConfig.msiTimeout");
        if (timeout <= 0) {
            timeout = 500;
        }
        if (!TextUtils.isEmpty(apiName)) {
            Map<String, Integer> timeoutAPIMap = (Map<String, Integer>) MRNFeatureConfigManager.instance.getValue("RequestCommonParamConfig.msiTimeoutAPIMap");
            // -1 marks "no override", so an entry explicitly set to -1 acts the same as a missing
            // one.
            int specialTimeout = -1;
            if (timeoutAPIMap != null && timeoutAPIMap.size() > 0) {
                if (timeoutAPIMap.containsKey(apiName)) {
                    specialTimeout = timeoutAPIMap.get(apiName);
                }
            }
            if (specialTimeout != -1) {
                timeout = specialTimeout;
            }
        }
        return timeout > 0 ? timeout : 500;
    }

    /**
     * Compares the whole URL by exact equality, not by prefix or host. The universal list applies
     * to every bundle and is checked first, then bundleRequestBlackList applies only to entries
     * under bundleName.
     */
    public final boolean isRequestBlacklisted(String bundleName, String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        List<String> universalBlackList = (List<String>) MRNFeatureConfigManager.instance.getValue("RequestCommonParamConfig.universalRequestBlackList");
        if (universalBlackList != null && !universalBlackList.isEmpty()) {
            for (String s : universalBlackList) {
                if (TextUtils.equals(url, s)) {
                    return true;
                }
            }
        }

        Map<String, List<String>> blackListMap = (Map<String, List<String>>) MRNFeatureConfigManager.instance.getValue("RequestCommonParamConfig.bundleRequestBlackList");
        if (blackListMap == null || !blackListMap.containsKey(bundleName)) {
            return false;
        }

        List<String> blackList = blackListMap.get(bundleName);
        if (blackList == null || blackList.isEmpty()) {
            return false;
        }
        for (String s : blackList) {
            if (TextUtils.equals(url, s)) {
                return true;
            }
        }
        return false;
    }

    /**
     * options.enabled is set to true only when the optimize-horn flag is on; otherwise it keeps
     * whatever createOptions returned.
     */
    public final void registerConfig(String key, Type type, Object defValue, String description) {
        ConfigOptions options = ConfigManager.createOptions();
        if (MRNCommonConfig.instance.isOptimizeHornEnabled()) {
            options.enabled = true;
        }

        MRNFeatureConfigManager.registerConfig(
                key,
                type,
                defValue,
                "mrn_common_param_config_android",
                description,
                options
        );
    }
}
