/*
 * Turns a remotely delivered JSON strategy document into typed storage-policy settings: feature
 * flags, thresholds, whitelists, per-business cleanup and LRU rules, and pre-download rules. The
 * Horn callback replaces the shared config object whole. Most getters read that object through
 * getConfigValue and optTyped, which return the caller's default whenever config is null, the key
 * is absent or the value has the wrong type. The business LRU and pre-download maps are parsed
 * once and kept in fields until a load with reload false drops them, and storageSensitive is
 * likewise kept after its first read. SaveMetricsTask writes one JSON value into a named storage
 * center.
 */
package com.meituan.android.cipstorage;

import android.text.TextUtils;

import com.meituan.android.cipstorage.utils.ILogger;
import com.meituan.android.cipstorage.utils.LogcatLogger;
import com.meituan.android.cipstorage.utils.Logger;
import com.meituan.android.common.horn.HornCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CIPSStrategyController extends ICIPSStrategyController.Default {
    /**
     * Static lock shared by all instances; in this class only loadPreDownloadConfig takes it,
     * while the other methods synchronize on the instance.
     */
    public static final Object lock = new Object();
    /**
     * Current strategy document; while it is null, optTyped hands back each caller's default.
     */
    public JSONObject config;
    /**
     * Cached result of storageSensitiveEnable; null means it has not been read yet.
     */
    public Boolean storageSensitive;
    /**
     * Cache filled by loadBusinessLRUConfig; an empty map is also kept and reused.
     */
    public Map<String, ICIPSStrategyController.BusinessLRUConfig> businessLRUConfigs;
    /**
     * Cache filled by loadPreDownloadConfig; an empty map is never reused and is parsed again on
     * the next call.
     */
    public Map<String, ICIPSStrategyController.PreDownloadConfig> preDownloadConfigs;

    /**
     * Controller whose config the Horn callback replaces; it must be set before a change arrives,
     * because onChanged catches only JSONException.
     */
    public static CIPSStrategyController instance;

    @Override
    public final boolean enableBusinessLimit() {
        ICIPSStrategyController.Default metricsController = CIPSMetricsContext.defaultController;
        return getConfigValue("enableBusinessLimit", false);
    }

    @Override
    public final JSONObject trimMMKVConfig() {
        return getConfigValue("trimMMKVConfig", new JSONObject());
    }

    @Override
    public final JSONObject cleanOpportunityConfig() {
        return getConfigValue("cleanOpportunity", new JSONObject());
    }

    @Override
    public final boolean userOneTouchCleanEnable() {
        return getConfigValue("user_one_touch_clean_enabled", false);
    }

    @Override
    public final boolean isLoganEnable() {
        return getConfigValue("isLoganEnable", true);
    }

    @Override
    public final Map<String, Integer> storageOwnerReportConfig() {
        // Values that optInt cannot read as numbers become 1, and an absent or empty object yields
        // the inherited defaults.
        return getConfigMap("storageOwnerReportConfig", super.storageOwnerReportConfig(), 1);
    }

    @Override
    public final double storageOwnerReportRate() {
        ICIPSStrategyController.Default metricsController = CIPSMetricsContext.defaultController;
        return getConfigValue("storageOwnerReportRate", 0.0);
    }

    @Override
    public final boolean repeatDownloadReportEnabled() {
        ICIPSStrategyController.Default metricsController = CIPSMetricsContext.defaultController;
        return getStableBoolean("repeatDownloadReportEnabled");
    }

    @Override
    public final boolean lruCleanReportEnabled() {
        ICIPSStrategyController.Default metricsController = CIPSMetricsContext.defaultController;
        return getStableBoolean("lruCleanReportEnabled");
    }

    @Override
    public final boolean fileDownloadReportEnabled() {
        ICIPSStrategyController.Default metricsController = CIPSMetricsContext.defaultController;
        return getStableBoolean("fileDownloadReportEnabled");
    }

    @Override
    public final boolean storageSensitiveEnable() {
        // The config is read only while the field is null, so the first result, taken from
        // whatever config is present then, is kept for later calls.
        if (storageSensitive == null) {
            storageSensitive = getConfigValue("storageSensitiveEnable", true);
        }
        return (storageSensitive != null) ? storageSensitive : true;
    }

    @Override
    public final boolean enableZombieClean() {
        return getConfigValue("enableZombieClean", true);
    }

    @Override
    public final boolean enableIdleTask() {
        return getConfigValue("enableIdleTask", true);
    }

    @Override
    public final List<String> zombieFiles() {
        // An absent or empty array yields the inherited emptyZombieFiles list itself.
        return getStringList("zombieFiles", emptyZombieFiles);
    }

    @Override
    public final List<String> cleanWhiteList() {
        return getStringList("cleanWhiteList", Collections.emptyList());
    }

    @Override
    public final Map<String, Double> largeStorageDetailsReportConfig() {
        // Values that are not numbers become Double.MAX_VALUE, and an absent or empty object gives
        // an empty map.
        return getConfigMap("largeStorageDetailsReportConfig", Collections.emptyMap(), Double.MAX_VALUE);
    }

    @Override
    public final boolean enableLargeStorageDetailsReport() {
        return getConfigValue("enableLargeStorageDetailsReport", true);
    }

    @Override
    public final Map<String, Double> channelReportConfig() {
        return getConfigMap("channelReportConfig", Collections.emptyMap(), 1.0);
    }

    @Override
    public final long cacheCleanMinInterval() {
        return getConfigValue("cacheCleanMinInterval", 604800L);
    }

    @Override
    public final long configLimit() {
        // The default is 50 × 1024 = 51200.
        return getConfigValue("configLimit", 50L * 1024L);
    }

    @Override
    public final double businessCleanStorageRate() {
        return getConfigValue("businessCleanStorageRate", -1.0);
    }

    @Override
    public final Map<String, ICIPSStrategyController.BusinessLRUConfig> businessLRUConfig() {
        // Passing true returns the cached map once it has been built.
        return loadBusinessLRUConfig(true);
    }

    @Override
    public final Map<String, ICIPSStrategyController.BusinessConfiguration> businessConfiguration() {
        // A null default separates an absent or empty object from a parsed one. A value that is
        // not an object is replaced by the shared empty JSONObject, so it gets every default
        // below.
        Map<String, JSONObject> configs = getConfigMap("businessConfiguration", null, new JSONObject());
        if (configs == null) {
            return Collections.emptyMap();
        }
        Map<String, ICIPSStrategyController.BusinessConfiguration> map = new HashMap<>(configs.size());
        for (Map.Entry<String, JSONObject> entry : configs.entrySet()) {
            JSONObject config = entry.getValue();
            // Missing fields default to unlimited size, empty key lists, data clearing off and
            // cache clearing on.
            ICIPSStrategyController.BusinessConfiguration businessConfig = new ICIPSStrategyController.BusinessConfiguration(
                    optTyped(config, "size", Long.MAX_VALUE),
                    optTyped(config, "config", new String[0]),
                    optTyped(config, "data", new String[0]),
                    optTyped(config, "enableClearData", false),
                    optTyped(config, "cache", new String[0]),
                    optTyped(config, "enableClearCache", true));
            map.put(entry.getKey(), businessConfig);
        }
        return map;
    }

    @Override
    public final Map<String, ICIPSStrategyController.PreDownloadConfig> preDownloadConfig() {
        return loadPreDownloadConfig(true);
    }

    @Override
    public final CIPSStrategy.LflsTransConfig lflsTransConfig() {
        // With no lflsTransConfig object, an empty one is parsed, giving enable true,
        // storage_percent 0.13 and active_day 7.
        JSONObject config = getConfigValue("lflsTransConfig", new JSONObject());
        return new CIPSStrategy.LflsTransConfig(optTyped(config, "enable", true),
                optTyped(config, "storage_percent", 0.13),
                optTyped(config, "active_day", 7));
    }

    @Override
    public final JSONObject cipsmStrategyTestConfig() {
        return getConfigValue("cipsm_strategy_test", new JSONObject());
    }

    /**
     * Generic lookup for any key; the runtime type of def decides how the value is read.
     */
    @Override
    public final <T> T getConfig(String key, T def) {
        return getConfigValue(key, def);
    }

    @Override
    public final ICIPSStrategyController.BusinessLRUConfig cacheLRUConfig() {
        synchronized (this) {
            if (null != this.config) {
                JSONObject cacheLRUConfigObj = this.config.optJSONObject("cacheLRUConfig");
                // An absent or empty cacheLRUConfig object falls back to the inherited default.
                if (null != cacheLRUConfigObj && cacheLRUConfigObj.length() != 0) {
                    return parseBusinessLRUConfig(cacheLRUConfigObj);
                }
            }
        }
        return super.cacheLRUConfig();
    }

    @Override
    public final Map<String, ICIPSStrategyController.BusinessLRUConfig> dioLRUConfig() {
        synchronized (this) {
            if (null != this.config) {
                JSONObject dioLRUConfigObj = this.config.optJSONObject("dioLRUConfig");
                // An empty object yields an empty map, while an absent one yields null. A key
                // whose value is not an object maps to null, because parseBusinessLRUConfig
                // returns null for null input.
                if (null != dioLRUConfigObj) {
                    Map<String, ICIPSStrategyController.BusinessLRUConfig> businessLRUConfigMap = new HashMap<>();
                    Iterator<String> keys = dioLRUConfigObj.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        ICIPSStrategyController.BusinessLRUConfig bs = parseBusinessLRUConfig(dioLRUConfigObj.optJSONObject(key));
                        businessLRUConfigMap.put(key, bs);
                    }
                    return businessLRUConfigMap;
                }
            }
            return null;
        }
    }

    @Override
    public final Map<String, ICIPSStrategyController.BusinessLRUConfig> customLRUConfig() {
        synchronized (this) {
            if (null != this.config) {
                JSONArray customLRUConfigArray = this.config.optJSONArray("customLRUConfig");
                // Returns null for an absent or empty array. An element without a non-empty path
                // is skipped, and a later element with the same path overwrites an earlier one.
                if (null != customLRUConfigArray && customLRUConfigArray.length() > 0) {
                    Map<String, ICIPSStrategyController.BusinessLRUConfig> businessLRUConfigMap = new HashMap<>();
                    for (int i = 0; i < customLRUConfigArray.length(); i++) {
                        JSONObject customLRUConfigObj;
                        try {
                            customLRUConfigObj = customLRUConfigArray.getJSONObject(i);
                            String path = customLRUConfigObj.optString("path");
                            if (!TextUtils.isEmpty(path)) {
                                businessLRUConfigMap.put(path, parseBusinessLRUConfig(customLRUConfigObj));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    return businessLRUConfigMap;
                }
            }
            return null;
        }
    }

    public final Map<String, ICIPSStrategyController.BusinessLRUConfig> loadBusinessLRUConfig(boolean reload) {
        // reload false drops the cache and forces a fresh parse, while reload true returns any
        // cached map, even an empty one.
        if (!reload) {
            businessLRUConfigs = null;
        }
        if (businessLRUConfigs != null) {
            return businessLRUConfigs;
        }
        // The null default lets an absent or empty businessLRUConfig object be cached as an empty
        // map.
        Map<String, JSONObject> map = getConfigMap("businessLRUConfig", null, new JSONObject());
        if (map != null) {
            businessLRUConfigs = parseBusinessLRUConfigs(map);
        } else {
            businessLRUConfigs = Collections.emptyMap();
        }
        return businessLRUConfigs;
    }

    public final synchronized Map<String, ICIPSStrategyController.BusinessLRUConfig> parseBusinessLRUConfigs(Map<String, JSONObject> config) {
        Map<String, ICIPSStrategyController.BusinessLRUConfig> map = new HashMap<>(config.size());
        for (Map.Entry<String, JSONObject> entry : config.entrySet()) {
            JSONObject jsonConf = entry.getValue();
            ICIPSStrategyController.BusinessLRUConfig businessLRUConfig = parseBusinessLRUConfig(jsonConf);
            map.put(entry.getKey(), businessLRUConfig);
        }
        return map;
    }

    public final ICIPSStrategyController.BusinessLRUConfig parseBusinessLRUConfig(JSONObject config) {
        if (config == null) {
            return null;
        }
        // The business-level whitelist is merged into each tier's list below and is also kept as
        // its own list.
        String[] bw = optTyped(config, "whitelist", new String[0]);
        return new ICIPSStrategyController.BusinessLRUConfig(optTyped(config, "enable", true),
                parseLRUConfig(config.optJSONObject("ssu"), bw),
                parseLRUConfig(config.optJSONObject("moderate"), bw),
                parseLRUConfig(config.optJSONObject("lfls"), bw),
                parseLRUConfig(config.optJSONObject("normal"), bw),
                java.util.Arrays.asList(bw));
    }

    public final CIPSStrategy.LRUConfig parseLRUConfig(JSONObject config, String[] bw) {
        if (config == null) {
            return null;
        }
        String[] cw = optTyped(config, "whitelist", new String[0]);
        // Example: business whitelist [a] and tier whitelist [b] give [a, b]. Business entries
        // come first and duplicates are kept.
        ArrayList<String> w = new ArrayList<>(Arrays.asList(bw));
        w.addAll(Arrays.asList(cw));
        return new CIPSStrategy.LRUConfig(optTyped(config, "maxSize", 0),
                optTyped(config, "duration", 0), w, optTyped(config, "strategy", ""));
    }

    /**
     * Because optTyped picks its coercion from def's runtime type, a null or unsupported def comes
     * back unchanged.
     */
    public final synchronized <T extends Object> T getConfigValue(String key, T def) {
        return optTyped(config, key, def);
    }

    // Reads the flag with both defaults; a key that is missing or not a boolean yields false.
    public final boolean getStableBoolean(String key) {
        boolean b1 = getConfigValue(key, true);
        boolean b2 = getConfigValue(key, false);
        if (b1 == b2) {
            return b1;
        }
        return false;
    }

    /**
     * An absent or empty object returns def as given, possibly null; otherwise each value is
     * coerced to genericValue's type.
     */
    public final synchronized <T extends Object> Map<String, T> getConfigMap(String key, Map<String, T> def, T genericValue) {
        JSONObject config = getConfigValue(key, new JSONObject());
        if (config.length() == 0) {
            return def;
        }
        return toConfigMap(config, genericValue);
    }

    /**
     * Example: {"a":2,"b":"x"} with genericValue 1 gives {a=2, b=1}, because optInt falls back on
     * non-numeric text.
     */
    public final <T extends Object> Map<String, T> toConfigMap(JSONObject config, T genericValue) {
        Map<String, T> strings = new HashMap<>();
        Iterator<String> keys = config.keys();
        while (keys.hasNext()) {
            String next = keys.next();
            strings.put(next, optTyped(config, next, genericValue));
        }
        return strings;
    }

    public final List<String> getStringList(String key, List<String> def) {
        // An absent or empty array returns def itself, not a copy; elements are read with
        // optString, so non-string entries become their string form.
        JSONArray config = getConfigValue(key, new JSONArray());
        int length = config.length();
        if (length <= 0) {
            return def;
        }
        List<String> strings = new ArrayList<>(length);
        for (int x = 0; x < length; x++) {
            strings.add(config.optString(x, ""));
        }
        return strings;
    }

    /**
     * Chooses the JSON accessor by def's runtime type and passes def as the fallback, so absent or
     * mistyped values return def. Each branch returns as soon as it assigns, so if an accessor
     * throws, v still holds def when the catch below runs.
     */
    public final <T extends Object> T optTyped(JSONObject json, String key, T def) {
        if (json == null) {
            return def;
        }
        ICIPSStrategyController.Default metricsController = CIPSMetricsContext.defaultController;
        T v = def;
        try {
            if (def instanceof Boolean) {
                Boolean bool = (Boolean) def;
                v = (T) (Boolean) json.optBoolean(key, bool.booleanValue());
                return v;
            }
            if (def instanceof Integer) {
                Integer num = (Integer) def;
                v = (T) (Integer) json.optInt(key, num.intValue());
                return v;
            }
            if (def instanceof Long) {
                Long num = (Long) def;
                v = (T) (Long) json.optLong(key, num.longValue());
                return v;
            }
            if (def instanceof Double) {
                Double num = (Double) def;
                v = (T) (Double) json.optDouble(key, num.doubleValue());
                return v;
            }
            if (def instanceof String) {
                v = (T) json.optString(key, (String) def);
                return v;
            }
            if (def instanceof JSONObject) {
                JSONObject object = json.optJSONObject(key);
                v = (T) (((object != null) ? object : def));
                return v;
            }
            if (def instanceof JSONArray) {
                JSONArray arr = json.optJSONArray(key);
                v = (T) (((arr != null) ? arr : def));
                return v;
            }
            if (def instanceof String[]) {
                JSONArray jsonArray = json.optJSONArray(key);
                // An absent or empty array returns def rather than an empty result.
                if (jsonArray == null || jsonArray.length() == 0) {
                    return v;
                }
                int length = jsonArray.length();
                String[] stringArray = new String[length];
                for (int i = 0; i < length; i++) {
                    stringArray[i] = jsonArray.optString(i);
                }
                return (T) stringArray;
            }
            // Every other def type, null included, reaches this line; the catch below absorbs the
            // exception and def is returned.
            throw new CIPRuntimeException((short) 1, "key:" + key + " def:" + def, null);
        } catch (Throwable e) {
            ICIPSStrategyController.Default failureController = CIPSMetricsContext.defaultController;
        }
        return v;
    }

    public final Map<String, ICIPSStrategyController.PreDownloadConfig> loadPreDownloadConfig(boolean reload) {
        synchronized (lock) {
            // reload false forces a fresh parse; reload true reuses only a non-empty cache.
            if (!reload) {
                preDownloadConfigs = null;
            }

            // Only the reset and this check run under the static lock; the parse and the
            // assignment below run after it is released.
            if (preDownloadConfigs != null && preDownloadConfigs.size() > 0) {
                return preDownloadConfigs;
            }
        }

        Map<String, JSONObject> map = getConfigMap("predownloadConfig", null, new JSONObject());
        if (map != null) {
            preDownloadConfigs = parsePreDownloadConfigs(map);
        } else {
            preDownloadConfigs = Collections.emptyMap();
        }
        return preDownloadConfigs;
    }

    public final Map<String, ICIPSStrategyController.PreDownloadConfig> parsePreDownloadConfigs(Map<String, JSONObject> config) {
        Map<String, ICIPSStrategyController.PreDownloadConfig> map = new HashMap<>(config.size());
        for (Map.Entry<String, JSONObject> entry : config.entrySet()) {
            JSONObject jsonConf = entry.getValue();
            ICIPSStrategyController.PreDownloadConfig cpc = new ICIPSStrategyController.PreDownloadConfig();
            cpc.enable = optTyped(jsonConf, "enable", false);
            // maxConcurrency is read from the duration key and defaults to -1; white_list entries
            // are appended to downloadedUrls.
            cpc.maxConcurrency = optTyped(jsonConf, "duration", -1);
            String[] urls = optTyped(jsonConf, "white_list", new String[0]);
            cpc.downloadedUrls.addAll(Arrays.asList(urls));
            map.put(entry.getKey(), cpc);
        }
        return map;
    }

    /**
     * Installs a new strategy document when Horn reports a change with b true. If s is not valid
     * JSON, the error is logged and the previous config stays. The cached LRU and pre-download
     * maps and storageSensitive are not reset here.
     */
    static class HornConfigCallback implements HornCallback {
        @Override
        public final void onChanged(boolean b, String s) {
            ICIPSStrategyController.Default metricsController = CIPSMetricsContext.defaultController;
            if (b) {
                try {
                    JSONObject json = new JSONObject(s);
                    CIPSStrategyController.instance.config = json;
                } catch (JSONException e) {
                    ILogger logger = Logger.getInstance();
                    Object[] args = {"cips_strategy onChanged error", s, e};
                    ((LogcatLogger) logger).e("CIPSStrategyController", args);
                }
            }
        }
    }

    /**
     * Writes value as JSON text under key in the mtplatform_cipsMetrics storage center. key, value
     * and controller must be set before run; a null controller makes requireNonNull throw before
     * anything is written.
     */
    static class SaveMetricsTask implements Runnable {
        public String key;
        public JSONObject value;
        public CIPSStrategyController controller;
        @Override
        public final void run() {
            CIPSStrategyController controller = this.controller;
            CIPSStrategyController current = CIPSStrategyController.instance;
            Objects.requireNonNull(controller);
            CIPStorageCenter.instance(null, "mtplatform_cipsMetrics").setString(key, value.toString());
        }
    }
}
