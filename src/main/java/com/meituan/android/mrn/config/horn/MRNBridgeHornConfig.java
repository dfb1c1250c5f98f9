/*
 * Registers the bridge-call reporting settings, such as switches, sample rates and filter lists,
 * with MRNFeatureConfigManager under one config name, and reads them back through that manager.
 * The constructor builds one shared ConfigOptions, then registers each key with its declared type,
 * default and description. The getters cache nothing: every call looks its key up in
 * MRNFeatureConfigManager.instance and casts the result, so the keys read must match the keys
 * registered. The static instance runs the registration when the class is initialized.
 */
package com.meituan.android.mrn.config.horn;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.meituan.android.mrn.config.AppProvider;
import com.meituan.android.mrn.config.MRNCommonConfig;
import com.meituan.android.mrn.config.MRNFeatureConfigManager;
import com.meituan.android.mrn.utils.config.ConfigManager;
import com.meituan.android.mrn.utils.config.ConfigOptions;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

/**
 * Mrn打点上报策略的Horn配置
 */
@SuppressWarnings("WeakerAccess")
public class MRNBridgeHornConfig {

    /**
     * Created at class initialization, so the registrations in the constructor happen the first
     * time this class is touched.
     */
    public static MRNBridgeHornConfig instance = new MRNBridgeHornConfig();

    public MRNBridgeHornConfig() {
        // The same options object goes to every registerConfig call below, so the suffix and
        // enabled changes apply to all keys.
        ConfigOptions configOptions = ConfigManager.createOptions();
        // Only for the app name "group" is the Horn key suffix cleared to empty; every other app keeps the
        // "_" + app name suffix.
        if (("group").equals(AppProvider.getInstance().getAppName())) {
            configOptions.suffix = "";
        }
        // When MRNCommonConfig reports the optimized Horn mode, every key here is registered with
        // enabled set to false. What that flag changes is up to ConfigManager.
        if (MRNCommonConfig.instance.isOptimizeHornEnabled()) {
            configOptions.enabled = false;
        }

        // The anonymous TypeToken subclass captures the full generic type, so singleBridgeRate is
        // declared as a raw JsonObject with a null default and an empty description.
        Type specialAPIToRateJson = new TypeToken<JsonObject>(){
        }.getType();

        registerConfig("singleBridgeRate", specialAPIToRateJson, null, "", configOptions);

        // Primitive class tokens such as float.class, Boolean.TYPE and Integer.TYPE serve as
        // declared types with boxed defaults. The getters below unbox results with casts such as
        // (boolean) and (int).
        Class<Float> commonBridSampleRateClass = float.class;
        Float commonBridSampleRateDefaultValue = 0f;
        String commonBridSampleRateDesc = "公共桥采样率";
        registerConfig("commonBridgeRate", commonBridSampleRateClass, commonBridSampleRateDefaultValue, commonBridSampleRateDesc, configOptions);

        Class<Boolean> enableReportDefaultValueClass = Boolean.TYPE;
        Boolean enableReportDefaultValue = Boolean.FALSE;
        String enableReportDesc = "桥调用客户端上报开关";
        registerConfig("enableReport", enableReportDefaultValueClass, enableReportDefaultValue, enableReportDesc, configOptions);

        // getSpecialApiSampleRate returns this base whenever no per-API override applies.
        Class<Integer> bridgeSampleRateBaseDefaultValueClass = Integer.TYPE;
        Integer bridgeSampleRateBaseDefaultValue = 100000;
        String bridgeSampleRateBaseDesc = "桥调用客户端上报采样率";
        registerConfig("bridgeSampleRateBase", bridgeSampleRateBaseDefaultValueClass, bridgeSampleRateBaseDefaultValue, bridgeSampleRateBaseDesc, configOptions);

        // Maps an API name to its rate. With the null default, getSpecialApiSampleRate skips the
        // lookup until a map is supplied.
        Type sampleRateForSpecialAPIMapDeclare = new TypeToken<Map<String, Integer>>() {}.getType();
        String sampleRateForSpecialAPIMapDesc = "采样上报时特殊API的采样率设置";
        registerConfig("sampleRateForSpecialAPI", sampleRateForSpecialAPIMapDeclare, null, sampleRateForSpecialAPIMapDesc, configOptions);

        // This list and the two below are string lists with null defaults, and no method in this
        // class reads them.
        Type apiFilterListDeclare = new TypeToken<List<String>>() {}.getType();
        String apiFilterListDesc = "不上报的api列表";
        registerConfig("apiFilterList", apiFilterListDeclare, null, apiFilterListDesc, configOptions);

        Type moduleFilterListDeclare = new TypeToken<List<String>>() {}.getType();
        String moduleFilterListDesc = "不上报的Module列表";
        registerConfig("moduleFilterList", moduleFilterListDeclare, null, moduleFilterListDesc, configOptions);

        Type reportParamsAPIListDeclare = new TypeToken<List<String>>() {}.getType();
        String reportParamsAPIListDesc = "需要上报api调用参数的api列表";
        registerConfig("reportParamsAPIList", reportParamsAPIListDeclare, null, reportParamsAPIListDesc, configOptions);

        // getApiSampleRate falls back to this rate when no override applies.
        Class<Integer> sampleRateForBundleDefaultValueClass = Integer.TYPE;
        Integer sampleRateForBundleDefaultValue = 1;
        String sampleRateForBundleDesc = "forBundle上报采样率";
        registerConfig("sampleRateForBundle", sampleRateForBundleDefaultValueClass, sampleRateForBundleDefaultValue, sampleRateForBundleDesc, configOptions);

        // Per-API overrides consulted by getApiSampleRate; only positive entries take effect.
        Type sampleRateForAPIDefaultValueClass = new TypeToken<Map<String, Integer>>(){}.getType();
        String sampleRateForAPIDesc = "forAPI上报采样率";
        registerConfig("sampleRateForAPI", sampleRateForAPIDefaultValueClass, null, sampleRateForAPIDesc, configOptions);

        Class<Boolean> enableBridgeReportOnceDefaultValueClass = Boolean.TYPE;
        Boolean enableBridgeReportOnceDefaultValue = Boolean.FALSE;
        String enableBridgeReportOnceDesc = "首次调用必上报指标开关";
        registerConfig("enableBridgeReportOnce", enableBridgeReportOnceDefaultValueClass, enableBridgeReportOnceDefaultValue, enableBridgeReportOnceDesc, configOptions);

        Class<Boolean> enableReportForContainerDefaultValueClass = Boolean.TYPE;
        Boolean enableReportForContainerDefaultValue = Boolean.FALSE;
        String enableReportForContainerDesc = "MRNContainerExtendReport指标上报开关";
        registerConfig("enableReportForContainer", enableReportForContainerDefaultValueClass, enableReportForContainerDefaultValue, enableReportForContainerDesc, configOptions);

        // Together with eventSwitch and eventStoreSize, this forms the event and storage key
        // settings; none of them is read in this class.
        Class<Integer> eventSampleDefaultValueClass = Integer.TYPE;
        Integer eventSampleDefaultValue = 100000;
        String eventSampleDesc = "事件&存储key上报采样率";
        registerConfig("eventSample", eventSampleDefaultValueClass, eventSampleDefaultValue, eventSampleDesc, configOptions);

        Class<Boolean> eventSwitchDefaultValueClass = Boolean.TYPE;
        Boolean eventSwitchDefaultValue = Boolean.TRUE;
        String eventSwitchDesc = "事件&存储key上报开关";
        registerConfig("eventSwitch", eventSwitchDefaultValueClass, eventSwitchDefaultValue, eventSwitchDesc, configOptions);

        Class<Integer> eventStoreSizeDefaultValueClass = Integer.TYPE;
        Integer eventStoreSizeDefaultValue = 300;
        String eventStoreSizeDesc = "事件&存储key缓存容量";
        registerConfig("eventStoreSize", eventStoreSizeDefaultValueClass, eventStoreSizeDefaultValue, eventStoreSizeDesc, configOptions);

        Class<Boolean> enableReportMSIApiDefaultValueClass = Boolean.TYPE;
        Boolean enableReportMSIApiDefaultValue = Boolean.TRUE;
        String enableReportMSIApiDesc = "MSI桥注册拦截器，进行埋点开关";
        registerConfig("enableReportMsiApi", enableReportMSIApiDefaultValueClass, enableReportMSIApiDefaultValue,
                enableReportMSIApiDesc, configOptions);

        Class<Boolean> enablePostOtherThreadClass = Boolean.TYPE;
        Boolean enablePostOtherThread = Boolean.FALSE;
        String enablePostOtherThreadDesc = "是否将上报前采样判断等逻辑放到统计异步线程中执行";
        // From here on the keys carry the MRNBridgeHornConfig. prefix while the earlier keys are
        // bare, so a lookup must use the exact registered string.
        registerConfig("MRNBridgeHornConfig.enablePostOtherThread", enablePostOtherThreadClass,
                enablePostOtherThread,
                enablePostOtherThreadDesc, configOptions);

        registerConfig("MRNBridgeHornConfig.enableNativeReport",
                Boolean.TYPE, Boolean.FALSE,
                "Native API调用上报开关", configOptions);

        registerConfig("MRNBridgeHornConfig.nativeDefaultSampleRate",
                Integer.TYPE, 100000,
                "Native API上报统一采样率", configOptions);

        // Per-API native rates, declared as a name-to-integer map with a null default.
        registerConfig("MRNBridgeHornConfig.nativeApiSampleRate",
                new TypeToken<Map<String, Integer>>(){}.getType(), null,
                "Native API分类调用上报采样率", configOptions);

        registerConfig("MRNBridgeHornConfig.enableJSReport",
                Boolean.TYPE, Boolean.FALSE,
                "前端注册事件上报开关", configOptions);

        registerConfig("MRNBridgeHornConfig.reportMRN2KNBSampleRate",
                Integer.TYPE, 0,
                "MRN2KNB调用上报采样率", configOptions);

        registerConfig("MRNBridgeHornConfig.enableReportMRNToKNB",
                Boolean.TYPE, Boolean.FALSE,
                "MSI上报MRN调用KNB开关", configOptions);
    }

    public final boolean isReportEnabled() {
        // The cast unboxes the value, so enableReport must resolve to a non-null Boolean.
        boolean enableReport = (boolean) MRNFeatureConfigManager.instance.getValue("enableReport");
        return enableReport;
    }

    /**
     * Starts from bridgeSampleRateBase and replaces it with the entry from sampleRateForSpecialAPI
     * only when apiName is non-empty, the map contains it, and the entry is positive. For example,
     * with base 100000 and map {"a": 500}, "a" gives 500 and "b" gives 100000; an entry of 0 or
     * null for "a" also gives 100000.
     */
    public final int getSpecialApiSampleRate(String apiName) {
        ConfigManager configManager = MRNFeatureConfigManager.instance;
        int MAX_SPECIAL_API_SAMPLE_RATE = (int)configManager.getValue("bridgeSampleRateBase");
        Map<String, Integer> sampleRateForSpecialAPIMap = (Map)configManager.getValue("sampleRateForSpecialAPI");
        if (!TextUtils.isEmpty(apiName) && sampleRateForSpecialAPIMap != null && sampleRateForSpecialAPIMap.containsKey(apiName)) {
            Integer sampleRate = sampleRateForSpecialAPIMap.get(apiName);
            if (sampleRate != null && sampleRate > 0) {
                MAX_SPECIAL_API_SAMPLE_RATE = sampleRate;
            }
        }
        return MAX_SPECIAL_API_SAMPLE_RATE;
    }

    /**
     * Same pattern as getSpecialApiSampleRate, but it starts from sampleRateForBundle and takes
     * overrides from sampleRateForAPI. For example, with bundle rate 1 and map {"x": 10}, "x"
     * gives 10, while an empty name, a missing key or a non-positive entry gives 1.
     */
    public final int getApiSampleRate(String apiName) {
        ConfigManager configManager = MRNFeatureConfigManager.instance;
        Integer defaultSampleRate = (Integer) configManager.getValue("sampleRateForBundle");
        Map<String, Integer> sampleRateMap = (Map) configManager.getValue("sampleRateForAPI");
        // Unboxing here requires sampleRateForBundle to resolve to a non-null Integer.
        int sampleRate = defaultSampleRate;
        if (!TextUtils.isEmpty(apiName) && sampleRateMap != null && sampleRateMap.containsKey(apiName)) {
            Integer apiSampleRate = sampleRateMap.get(apiName);
            if (apiSampleRate != null && apiSampleRate > 0) {
                sampleRate = apiSampleRate;
            }
        }
        return sampleRate;
    }

    /**
     * Every key goes to config name mrn_bridge_report_config_android with the caller's options;
     * MRNFeatureConfigManager.registerConfig does the actual registration.
     */
    public final void registerConfig(String fullKey, Type declareType, Object defaultValue, String desc, ConfigOptions configOptions) {
        MRNFeatureConfigManager.registerConfig(fullKey, declareType, defaultValue, "mrn_bridge_report_config_android", desc, configOptions);
    }
}
