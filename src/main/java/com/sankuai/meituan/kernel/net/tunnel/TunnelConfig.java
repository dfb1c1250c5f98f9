/*
 * Holds the network tunnel's remote switches and tuning values and exposes them through static
 * getters. The values come from Horn, where the cached payload is parsed first and the registered
 * callbacks apply later pushes, and from values persisted in CIPStorage. init runs on a Jarvis
 * executor. It parses the cached switch and common configs, registers for updates, and persists
 * the controller-enable flag so a later cold start can read it before Horn answers. Strategy and
 * device configs are resolved lazily with double-checked locking, preferring stored values, then
 * Horn's net_controller_config, then defaults. Once cached in their volatile statics, the getters
 * keep returning the same objects.
 */
package com.sankuai.meituan.kernel.net.tunnel;

import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.dianping.networklog.Logan;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.metrics.util.DeviceUtil;
import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.common.utils.ProcessUtils;
import com.sankuai.meituan.kernel.net.base.NetAnalyseInfoSingleton;
import com.sankuai.meituan.kernel.net.utils.LogUtil;
import com.sankuai.meituan.kernel.net.utils.StorageUtil;
import com.sankuai.meituan.retrofit2.ext.ColorTagSwitch;
import com.sankuai.meituan.retrofit2.ext.RetrofitGlobalConfig;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public class TunnelConfig {

    /**
     * Last switch config parsed from Horn; it is replaced whole on each successful parse and kept
     * on empty or invalid input.
     */
    public static volatile TunnelConfigBean tunnelSwitchConfig;
    /**
     * Last common config parsed from Horn; null until a non-empty payload parses, and the getters
     * below map null to their own defaults.
     */
    public static volatile TunnelCommonConfig commonConfig;
    /**
     * Set once by isNetControllerEnabled; null means not yet decided, and later Horn pushes do not
     * recompute it.
     */
    public static volatile AtomicBoolean netControllerEnabled;
    /**
     * Page strategy parsed from storage, cached by readPageStrategyFromStorage.
     */
    public static volatile StrategyLVCConfig pageArenaConfig;
    /**
     * LVC strategy parsed from storage, cached by readLvcStrategyFromStorage.
     */
    public static volatile StrategyLVCConfig lvcArenaConfig;
    /**
     * Resolved page strategy (storage, Horn or default), set once by getPageStrategyConfig.
     */
    public static volatile StrategyLVCConfig pageStrategyConfig;
    /**
     * Resolved LVC strategy (storage, Horn or default), set once by getLvcStrategyConfig.
     */
    public static volatile StrategyLVCConfig lvcStrategyConfig;
    public static volatile StrategyLVCDeviceConfig pageDeviceConfig;
    public static volatile StrategyLVCDeviceConfig lvcDeviceConfig;

    public static Long reservedValue;

    /**
     * Filled by getAutoReleaseConfig on the first call made after the application is known.
     */
    public static AutoReleaseConcurrentConfig autoReleaseConfig;

    /**
     * Monitor for the one-time computation of netControllerEnabled.
     */
    public static final Object lock = new Object();

    /**
     * Returns at once and does all work on the executor. The callback runs there only if the
     * controller turns out enabled, and is not called at all otherwise.
     */
    public static void init(final Context context, final ConfigFinishCallback callback) {
        Jarvis.obtainExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // Parsing the cached payload before registering gives readers values before Horn's
                // refresh, and any later push then overwrites them.
                parseSwitchConfig(Horn.accessCache("network_tunnel_switch_config"));
                Horn.register("network_tunnel_switch_config", new TunnelSwitchConfigCallback());

                parseCommonConfig(Horn.accessCache("network_tunnel_common_config_v1"));
                HornCallback hornCommonConfigCallback = new HornCallback() {
                    @Override
                    public void onChanged(boolean isChanged, String result) {
                        System.out.println("TunnelCommonConfig, result: " + result);
                        // Only real, non-empty changes are parsed; the enable flag is then
                        // re-persisted so the next cold start sees the new value.
                        if (isChanged && !TextUtils.isEmpty(result)) {
                            parseCommonConfig(result);
                            saveNetControlEnableHornKey(context);
                        }
                    }
                };
                // The device level is sent to Horn as the deviceLevel registration parameter.
                HashMap<String, Object> commonParams = new HashMap<>(1);
                commonParams.put("deviceLevel", DeviceUtil.getDeviceLevel(NetAnalyseInfoSingleton.application).level);
                Horn.register("network_tunnel_common_config_v1", hornCommonConfigCallback, commonParams);
                // Persists the flag derived from the cached common config, writing false when it
                // has no controller config.
                saveNetControlEnableHornKey(context);

                // isNetControllerEnabled caches its first answer, so this call fixes the value for
                // the process from the configs loaded so far.
                if (isNetControllerEnabled() && callback != null) {
                    callback.onFinish();
                }
            }
        });
    }

    /**
     * Empty input keeps the previous config; a parse failure is logged and also keeps it.
     */
    public static void parseSwitchConfig(String result) {
        if (!TextUtils.isEmpty(result)) {
            try {
                tunnelSwitchConfig = new Gson().fromJson(result, TunnelConfigBean.class);
            } catch (Exception e) {
                logException(e);
            }
        }
    }

    /**
     * Replaces commonConfig and, in the same pass, copies its colour-tag and br fields into
     * ColorTagSwitch and RetrofitGlobalConfig; empty input changes nothing.
     */
    public static void parseCommonConfig(String result) {
        if (!TextUtils.isEmpty(result)) {
            try {
                commonConfig = new Gson().fromJson(result, TunnelCommonConfig.class);

                ColorTagSwitch.enabled = commonConfig.enableColorTagReport;

                RetrofitGlobalConfig.colorTagEnabled = commonConfig.enableBr;
                List<String> configList = commonConfig.brWhiteList;
                // A fresh set is built and assigned whole, so readers never see it half-filled; a
                // missing or empty brWhiteList clears the tags.
                Set<String> newWhiteList = new HashSet<>();
                if (configList != null && !configList.isEmpty()) {
                    newWhiteList.addAll(configList);
                }
                RetrofitGlobalConfig.colorTags = newWhiteList;
                RetrofitGlobalConfig.colorTagLimit = commonConfig.brDecompressExceptionCount;
            } catch (Exception e) {
                logException(e);
            }
        }
    }

    /**
     * Returns the cached config, or else parses the JSON stored under
     * net_control_auto_release_key. Without an application a fresh default is returned uncached,
     * so a later call can still read storage.
     */
    public static AutoReleaseConcurrentConfig getAutoReleaseConfig() {
        if (autoReleaseConfig != null) {
            return autoReleaseConfig;
        }
        Application context = NetAnalyseInfoSingleton.application;
        if (context == null) {
            return new AutoReleaseConcurrentConfig();
        }
        try {
            CIPStorageCenter cipStorageCenter = StorageUtil.getStorageCenter(context);
            String configStr = cipStorageCenter.getString("net_control_auto_release_key", "");
            // Any null result, whether from empty content or a failed parse, is replaced below
            // with defaults: 40 concurrent requests, interval 500, ratio 1.5.
            if (configStr != null) {
                autoReleaseConfig = new Gson().fromJson(configStr, AutoReleaseConcurrentConfig.class);
            }
        } catch (Throwable ignore) {
            // do nothing
        }
        if (autoReleaseConfig == null) {
            autoReleaseConfig = new AutoReleaseConcurrentConfig();
        }

        return autoReleaseConfig;
    }

    public static boolean isAccountStandardEnabled() {
        if (commonConfig == null) {
            return false;
        }
        return commonConfig.enableAccountStandard;
    }

    public static boolean isColorTagReportEnabled() {
        if (commonConfig == null) {
            return false;
        }
        return commonConfig.enableColorTagReport;
    }

    /**
     * Unlike the other flags here, this one defaults to true when no common config has been
     * parsed.
     */
    public static boolean isInjectorRiskEnabled() {
        if (commonConfig == null) {
            return true;
        } else {
            return commonConfig.enableInjectorRisk;
        }
    }

    /**
     * Null when no common config exists or it lacks net_controller_config, so callers must check.
     */
    public static NetControllerConfig getNetControllerConfig() {
        return commonConfig == null ? null : commonConfig.netControllerConfig;
    }

    /**
     * Returns null when the application is unset, nothing is stored, or parsing fails. These nulls
     * are not cached, so each such call reads storage again.
     */
    public static StrategyLVCConfig readLvcStrategyFromStorage() {
        if (lvcArenaConfig != null) {
            return lvcArenaConfig;
        }
        Application context = NetAnalyseInfoSingleton.application;
        if (context == null) {
            return null;
        }
        CIPStorageCenter mCIPStorageCenter = StorageUtil.getStorageCenter(context);
        String configStr = mCIPStorageCenter.getString("net_control_lvc_strategy_CONFIG_horn_key", "");
        if (TextUtils.isEmpty(configStr)) {
            return null;
        }
        try {
            StrategyLVCConfig config = new Gson().fromJson(configStr, StrategyLVCConfig.class);
            String hornKey = mCIPStorageCenter.getString("net_control_lvc_strategy_key_horn_key", "");
            if (!TextUtils.isEmpty(hornKey)) {
                // The stored Horn key overrides hornKey only when non-empty; otherwise the value
                // from the JSON stays.
                config.hornKey = hornKey;
            }
            lvcArenaConfig = config;
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
        return lvcArenaConfig;
    }

    /**
     * Never returns null. The stored strategy wins, then Horn's strategy_lvc_config, then a
     * default with strategyLVCEnable false. The lock is the StrategyLVCConfig class, shared with
     * getPageStrategyConfig, so the two resolutions run one at a time.
     */
    public static StrategyLVCConfig getLvcStrategyConfig() {
        if (lvcStrategyConfig != null) {
            return lvcStrategyConfig;
        }
        synchronized (StrategyLVCConfig.class) {
            if (lvcStrategyConfig != null) {
                return lvcStrategyConfig;
            }
            StrategyLVCConfig reuseConfig = readLvcStrategyFromStorage();
            if (reuseConfig == null) {
                NetControllerConfig controllerConfig = getNetControllerConfig();
                reuseConfig = (controllerConfig == null ? null : controllerConfig.strategyLVCConfig);
                if (reuseConfig != null) {
                    LogUtil.log("net_controller:getStrategyLVCConfigFrom Horn or Arena");
                }
            } else {
                LogUtil.log("net_controller:getStrategyLVCConfigFromArena");
            }

            if (reuseConfig == null) {
                reuseConfig = new StrategyLVCConfig();
                LogUtil.log("net_controller:getStrategyLVCConfigFromDefault");
            }
            lvcStrategyConfig = reuseConfig;
            return reuseConfig;
        }
    }

    /**
     * Picks per-device tuning by device level: 3 maps to high, 2 to middle, 1 to low and 0 to
     * default. Any other level or missing entry falls back to default, then to a new object. For
     * example, level 2 with no middle entry uses the default entry.
     */
    public static StrategyLVCDeviceConfig getLvcDeviceConfig() {
        if (lvcDeviceConfig != null) {
            return lvcDeviceConfig;
        }

        synchronized (StrategyLVCDeviceConfig.class) {
            if (lvcDeviceConfig != null) {
                return lvcDeviceConfig;
            }
            // This holds the StrategyLVCDeviceConfig monitor while getLvcStrategyConfig may take
            // the StrategyLVCConfig monitor, so the nesting order is device, then strategy.
            Map<String, StrategyLVCDeviceConfig> configMap = getLvcStrategyConfig().strategyLVCConfigMap;
            if (configMap == null) {
                // Without a device map the default applies: one appended tunnel, unlimited
                // durations, zero limits, strategyTimeout 6 and page request timeout 500.
                lvcDeviceConfig = new StrategyLVCDeviceConfig();
                return lvcDeviceConfig;
            }
            int deviceLevel = DeviceUtil.getDeviceLevel(NetAnalyseInfoSingleton.application).level;
            StrategyLVCDeviceConfig deviceConfig = null;
            if (deviceLevel == 3) {
                deviceConfig = configMap.get("high");
            } else if (deviceLevel == 2) {
                deviceConfig = configMap.get("middle");
            } else if (deviceLevel == 1) {
                deviceConfig = configMap.get("low");
            } else if (deviceLevel == 0) {
                deviceConfig = configMap.get("default");
            }
            if (deviceConfig == null) {
                deviceConfig = configMap.get("default");
            }
            if (deviceConfig == null) {
                deviceConfig = new StrategyLVCDeviceConfig();
            }
            lvcDeviceConfig = deviceConfig;

            return deviceConfig;
        }
    }

    /**
     * Works like readLvcStrategyFromStorage but reads the page strategy storage keys and caches
     * into pageArenaConfig.
     */
    public static StrategyLVCConfig readPageStrategyFromStorage() {
        if (pageArenaConfig != null) {
            return pageArenaConfig;
        }
        Application context = NetAnalyseInfoSingleton.application;
        if (context == null) {
            return null;
        }
        CIPStorageCenter mCIPStorageCenter = StorageUtil.getStorageCenter(context);
        String configStr = mCIPStorageCenter.getString("net_control_page_strategy_CONFIG_horn_key", "");
        if (TextUtils.isEmpty(configStr)) {
            return null;
        }
        try {
            StrategyLVCConfig config = new Gson().fromJson(configStr, StrategyLVCConfig.class);
            String hornKey = mCIPStorageCenter.getString("net_control_page_strategy_key_horn_key", "");
            if (!TextUtils.isEmpty(hornKey)) {
                config.hornKey = hornKey;
            }
            pageArenaConfig = config;
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
        return pageArenaConfig;
    }

    /**
     * Works like getLvcStrategyConfig but falls back to page_strategy_lvc_config. It shares the
     * same class lock and never returns null.
     */
    public static StrategyLVCConfig getPageStrategyConfig() {
        if (pageStrategyConfig != null) {
            return pageStrategyConfig;
        }
        synchronized (StrategyLVCConfig.class) {
            if (pageStrategyConfig != null) {
                return pageStrategyConfig;
            }
            StrategyLVCConfig reuseConfig = readPageStrategyFromStorage();
            if (reuseConfig == null) {
                NetControllerConfig controllerConfig = getNetControllerConfig();
                reuseConfig = (controllerConfig == null ? null : controllerConfig.pageStrategyLVCConfig);
                if (reuseConfig != null) {
                    LogUtil.log("net_controller:getStrategyPageConfigFrom Horn or Arena");
                }
            } else {
                LogUtil.log("net_controller:getStrategyPageConfigFromArena");
            }

            if (reuseConfig == null) {
                reuseConfig = new StrategyLVCConfig();
                LogUtil.log("net_controller:getStrategyPageConfigFromDefault");
            }
            pageStrategyConfig = reuseConfig;
            return reuseConfig;
        }
    }

    /**
     * Applies the same level-to-key selection as getLvcDeviceConfig to the page strategy map and
     * caches the result in pageDeviceConfig.
     */
    public static StrategyLVCDeviceConfig getPageDeviceConfig() {
        if (pageDeviceConfig != null) {
            return pageDeviceConfig;
        }

        synchronized (StrategyLVCDeviceConfig.class) {
            if (pageDeviceConfig != null) {
                return pageDeviceConfig;
            }
            Map<String, StrategyLVCDeviceConfig> configMap = getPageStrategyConfig().strategyLVCConfigMap;
            if (configMap == null) {
                pageDeviceConfig = new StrategyLVCDeviceConfig();
                return pageDeviceConfig;
            }
            int deviceLevel = DeviceUtil.getDeviceLevel(NetAnalyseInfoSingleton.application).level;
            StrategyLVCDeviceConfig deviceConfig = null;
            if (deviceLevel == 3) {
                deviceConfig = configMap.get("high");
            } else if (deviceLevel == 2) {
                deviceConfig = configMap.get("middle");
            } else if (deviceLevel == 1) {
                deviceConfig = configMap.get("low");
            } else if (deviceLevel == 0) {
                deviceConfig = configMap.get("default");
            }
            if (deviceConfig == null) {
                deviceConfig = configMap.get("default");
            }
            if (deviceConfig == null) {
                deviceConfig = new StrategyLVCDeviceConfig();
            }
            pageDeviceConfig = deviceConfig;

            return deviceConfig;
        }
    }

    /**
     * Calling this resolves and caches pageStrategyConfig; the default strategy reports false.
     */
    public static boolean isPageStrategyEnabled() {
        StrategyLVCConfig config = getPageStrategyConfig();
        if (config == null) {
            return false;
        }
        return config.strategyLVCEnable;
    }

    /**
     * Non-main processes always get false, and that answer is not cached. In the main process the
     * first result is cached for every later call. For example, Horn enabling the controller while
     * both strategies are at their defaults yields false.
     */
    public static boolean isNetControllerEnabled() {
        if (!ProcessUtils.isMainProcess(NetAnalyseInfoSingleton.application)) {
            return false;
        }
        if (netControllerEnabled != null) {
            return netControllerEnabled.get();
        }

        synchronized (lock) {
            if (netControllerEnabled != null) {
                return netControllerEnabled.get();
            }
            NetControllerConfig config = null;
            if (commonConfig != null && (config = commonConfig.netControllerConfig) != null) {
                config = commonConfig.netControllerConfig;
            }

            // -1 means no remote controller config, 1 means enabled and 0 means disabled; only -1
            // falls back to the persisted flag.
            int pageConfigEnable = -1;
            if (config != null) {
                pageConfigEnable = config.netControllerEnable ? 1 : 0;
            }

            boolean result = pageConfigEnable == 1;
            Application context = NetAnalyseInfoSingleton.application;
            // fall back to the stored switch when no remote config is present
            if (pageConfigEnable == -1 && (context != null)) {
                result = StorageUtil.getStorageCenter(context).getBoolean("net_control_enable_horn_key", false);
            }
            // Resolving both strategies here also fixes lvcStrategyConfig and pageStrategyConfig
            // for the process.
            StrategyLVCConfig config2 = getLvcStrategyConfig();
            boolean isEnable = config2 == null ? false : config2.strategyLVCEnable;
            // The controller flag only counts when the LVC or the page strategy is enabled;
            // otherwise the result is false.
            if (isEnable || (isPageStrategyEnabled())) {
                isEnable = result;
            } else {
                isEnable = false;
            }
            netControllerEnabled = new AtomicBoolean(isEnable);

            return netControllerEnabled.get();
        }
    }

    /**
     * Only the main process writes. It stores true only when the current common config explicitly
     * enables the controller, and a missing config stores false over an earlier true.
     */
    public static void saveNetControlEnableHornKey(Context context) {
        if (ProcessUtils.isMainProcess(context)) {
            CIPStorageCenter mCIPStorageCenter = StorageUtil.getStorageCenter(context);
            int enableResult = -1;
            if (commonConfig != null && commonConfig.netControllerConfig != null) {
                enableResult = commonConfig.netControllerConfig.netControllerEnable ? 1 : 0;
            }
            mCIPStorageCenter.setBoolean("net_control_enable_horn_key", enableResult == 1);
        }
    }

    /**
     * Each rule is a map holding "key", a list of "param:prefix" strings, and "value". The first
     * rule whose keys all match the uri's query wins. Rules with no or empty keys act as
     * fallbacks, and the last one is returned if none match. Any exception, such as a non-string
     * key, gives null. Example: key "from:home" matches ?from=homepage.
     */
    public static List findMatchedValue(Uri uri, List list) {
        try {
            Iterator<Map<String, List>> iterator = list.iterator();
            List destList = null;
            while (iterator.hasNext()) {
                Map<String, List> item = iterator.next();
                List keyList = item.get("key");
                if (keyList != null && !keyList.isEmpty()) {
                    // every "param:prefix" key must match the uri's query
                    boolean matchedResult = true;
                    Iterator keyIterator = keyList.iterator();
                    while (keyIterator.hasNext()) {
                        String keyItem = (String) keyIterator.next();
                        String[] sp = keyItem.split(":");
                        // Entries without exactly two parts are skipped; "a:b:c" and "a:" both
                        // are, so a rule whose keys are all malformed matches any uri.
                        if (sp.length != 2) {
                            continue;
                        }
                        String queryParam = uri.getQueryParameter(sp[0]);
                        // A missing or empty parameter fails the whole rule; otherwise the value
                        // only has to start with the prefix.
                        if (TextUtils.isEmpty(queryParam) || !queryParam.startsWith(sp[1])) {
                            matchedResult = false;
                            break;
                        }
                    }
                    if (matchedResult) {
                        return item.get("value");
                    }
                } else {
                    destList = item.get("value");
                }
            }
            return destList;
        } catch (Throwable ignore) {
            return null;
        }
    }

    /**
     * Shape of the network_tunnel_switch_config payload; it defaults to disabled with null lists.
     */
    public static final class TunnelConfigBean {
        @SerializedName("enable")
        public boolean enable = false;
        @SerializedName("long_tunnel_white_list")
        public List<String> longTunnelWhiteList; // 长链接白名单
        @SerializedName("short_tunnel_white_list")
        public List<String> shortTunnelWhiteList;
    }

    /**
     * Shape of network_tunnel_common_config_v1; the field initialisers stay in effect for keys
     * absent from the JSON.
     */
    public static final class TunnelCommonConfig {
        @SerializedName("trace_id_switch")
        public boolean traceIdSwitch = true;
        @SerializedName("trace_id_host_list")
        public List<String> traceIdHostList;
        @SerializedName("use_risk_component")
        public boolean enableRiskComponent = true;
        @SerializedName("use_risk_at_injector")
        public boolean enableInjectorRisk = true;
        @SerializedName("enable_msi_pure_shark")
        public boolean enableMsiPureShark = false;
        @SerializedName("enable_response_handler")
        public boolean enableResponseHandler = false;
        @SerializedName("ok3_timeout_type")
        public int ok3TimeoutType = 1;
        @SerializedName("ok3_rw_timeout")
        public int ok3ReadWriteTimeout = 60;
        @SerializedName("ok3_conn_timeout")
        public int ok3ConnTimeout = 30;
        @SerializedName("ok3_total_timeout")
        public int ok3TotalTimeout = 60;
        @SerializedName("ok3_phoenix_keys")
        public List<String> ok3PhoenixKeys = Collections.emptyList();
        @SerializedName("net_controller_config")
        public NetControllerConfig netControllerConfig;
        @SerializedName("enable_color_tag_report")
        public boolean enableColorTagReport = false;
        @SerializedName("enable_account_standard")
        public boolean enableAccountStandard = false;
        @SerializedName("enable_br")
        public boolean enableBr = false;
        @SerializedName("br_white_list")
        public List<String> brWhiteList;
        @SerializedName("br_exception_max_count")
        public int brDecompressExceptionCount = 5;
    }

    /**
     * Controller section of the common config, read by the strategy resolvers and
     * isNetControllerEnabled.
     */
    public static final class NetControllerConfig {

        @SerializedName("net_controller_enable")
        public boolean netControllerEnable;

        @SerializedName("strategy_lvc_config")
        public StrategyLVCConfig strategyLVCConfig;

        @SerializedName("very_high_priority_white_list")
        public List<String> veryHighPriorityWhiteList;

        @SerializedName("high_priority_white_list")
        public List<String> highPriorityWhiteList;

        @SerializedName("other_page_high_priority_white_list")
        public Map<String, List<Map<String, List<String>>>> otherPageHighPriorityWhiteList;

        @SerializedName("other_page_very_high_priority_white_list")
        public Map<String, List<Map<String, List<String>>>> otherPageVeryHighPriorityWhiteList;

        @SerializedName("page_strategy_lvc_config")
        public StrategyLVCConfig pageStrategyLVCConfig;

        @SerializedName("lvc_home_page_list")
        public List<String> lvcHomePageList;

        public final List<String> getOtherPageWhiteList(Uri uri, boolean isVeryHigh) {
            try {
                Map<String, List<Map<String, List<String>>>> whiteList = isVeryHigh
                        ? otherPageVeryHighPriorityWhiteList : otherPageHighPriorityWhiteList;
                if (whiteList == null || uri == null) {
                    return Collections.emptyList();
                }
                String path = uri.getScheme() + "://" + uri.getHost() + uri.getPath();
                List<Map<String, List<String>>> list = whiteList.get(path);
                if (list != null) {
                    List<String> result = findMatchedValue(uri, list);
                    return result == null ? Collections.<String>emptyList() : result;
                }
            } catch (Throwable ignore) {
                // do nothing.
            }
            return Collections.emptyList();
        }

    }

    /**
     * hornKey has no SerializedName, so JSON maps it by field name, and the storage readers may
     * overwrite it with the stored key.
     */
    public static final class StrategyLVCConfig {
        @SerializedName("strategy_lvc_enable")
        public boolean strategyLVCEnable;

        @SerializedName("strategy_lvc_device_config")
        public Map<String, StrategyLVCDeviceConfig> strategyLVCConfigMap;

        public String hornKey;
    }

    /**
     * Per-device tuning; the Long.MAX_VALUE durations and zero limits apply whenever a key is
     * absent.
     */
    public static final class StrategyLVCDeviceConfig {

        @SerializedName("append_tunnel_count")
        public int appendTunnelCount = 1;

        @SerializedName("goodConnDuration")
        public long goodConnDuration = Long.MAX_VALUE;

        @SerializedName("goodLimitCount")
        public int goodLimitCount;

        @SerializedName("normalLimitCount")
        public int normalLimitCount;

        @SerializedName("weakConnDuration")
        public long weakConnDuration = Long.MAX_VALUE;

        @SerializedName("weakLimitCount")
        public int weakLimitCount;

        @SerializedName("strategyTimeout")
        public int strategyTimeout = 6;

        @SerializedName("page_strategy_request_timeout")
        public long pageStrategyRequestTimeout = 500;
    }

    /**
     * Concurrency tuning read from storage by getAutoReleaseConfig; the initialisers are its
     * fallback values.
     */
    public static final class AutoReleaseConcurrentConfig {
        @SerializedName("max_request_concurrent_cnt")
        public int maxRequestConcurrentCnt = 40;
        @SerializedName("auto_release_concurrent_interval")
        public int autoReleaseConcurrentInterval = 500;
        @SerializedName("auto_release_concurrent_ratio")
        public float autoReleaseConcurrentRatio = 1.5f;
    }

    /**
     * Always sends the stack trace to Logan, and also prints it to stdout in debug builds.
     */
    public static void logException(Exception e) {
        String errInfo = Log.getStackTraceString(e);
        if (NetAnalyseInfoSingleton.isDebug2()) {
            System.out.println("catchException error: " + errInfo);
        }
        Logan.w(errInfo, 3);
    }

    /**
     * Invoked by init on the executor thread, only when the controller is enabled.
     */
    public interface ConfigFinishCallback {
        void onFinish();
    }
}
