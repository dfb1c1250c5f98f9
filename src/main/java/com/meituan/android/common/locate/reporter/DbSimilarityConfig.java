/*
 * Holds per-key thresholds for Wi-Fi similarity matching and derives one effective threshold set
 * from whichever keys are currently registered. The constructor loads a JSON object from shared
 * preferences, and parseConfig turns each entry's "a,b,c" string into a SimilarityParams, keeping
 * the "db_similarity_default" entry as defaultParams. Callers register and release keys through
 * addWifiKey and removeWifiKey, which reference-count them. When the set of distinct keys changes,
 * those methods call updateMaxParams to recompute cacheMinWifiNum, wifiSimilarityMinNum and
 * wifiSimilarityMinRatio as field-wise maxima. saveConfig replaces and reparses the JSON, but the
 * effective values only change on the next add or remove that alters the key set.
 */
package com.meituan.android.common.locate.reporter;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.meituan.android.common.locate.platform.logs.ExceptionReporter2;
import com.meituan.android.common.locate.platform.logs.LocateLogger;
import com.meituan.android.common.locate.util.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class DbSimilarityConfig {
    /**
     * Maps a configuration key to its parsed SimilarityParams; it is rebuilt by each non-empty
     * parseConfig call and read by updateMaxParams.
     */
    public ConcurrentHashMap similarityConfigs;
    /**
     * Raw JSON text last loaded from preferences or passed to saveConfig; it stays "" when nothing
     * is stored.
     */
    public String configJson;
    /**
     * [0] cache_min_wifi_num 缓存的最小wifi个数
     * [1] wifi_similarity_min_num wifi相似的最小wifi个数
     * [2] wifi_similarity_min_ratio
     */
    public SimilarityParams defaultParams;
    /**
     * Effective values written by updateMaxParams; they start at 3, 10 and 0.5 and return to those
     * whenever no key is registered.
     */
    public int cacheMinWifiNum;
    public int wifiSimilarityMinNum;
    public float wifiSimilarityMinRatio;
    public static volatile DbSimilarityConfig instance;

    /**
     * Distinct registered keys in order of first registration; a key is listed here exactly while
     * wifiCounts holds a count for it.
     */
    public final ArrayList wifiKeys = new ArrayList<>();
    /**
     * Reference count per registered key, at least 1 for any key present.
     */
    public final HashMap wifiCounts = new HashMap<>();

    /**
     * One threshold triple parsed from a "minWifiNum,minSimilarityNum,minSimilarityRatio" string.
     */
    public static class SimilarityParams {
        public int minWifiNum;
        public int minSimilarityNum;
        public float minSimilarityRatio;

        public SimilarityParams(int minWifiNum, int minSimilarityNum, float minSimilarityRatio) {
            this.minWifiNum = minWifiNum;
            this.minSimilarityNum = minSimilarityNum;
            this.minSimilarityRatio = minSimilarityRatio;
        }
    }

    /**
     * Lazily creates the shared instance under a class lock; the context is used only by the first
     * call, and later calls return the existing instance whatever they pass.
     */
    public static DbSimilarityConfig getInstance(Context context) {
        if (instance == null) {
            synchronized (DbSimilarityConfig.class) {
                if (instance == null) {
                    instance = new DbSimilarityConfig(context);
                }
            }
        }
        return instance;
    }

    public DbSimilarityConfig(Context context) {
        similarityConfigs = new ConcurrentHashMap<>();
        configJson = "";
        // Defaults are assigned before preferences are read, so a missing context, missing
        // preferences, an empty string or unparsable JSON all leave 3, 10 and 0.5 in place.
        defaultParams = new SimilarityParams(3, 10, 0.5F);
        cacheMinWifiNum = 3;
        wifiSimilarityMinNum = 10;
        wifiSimilarityMinRatio = 0.5F;
        if (context != null && context.getApplicationContext() != null) {
            SharedPreferences prefs = ReporterPrefs.getSharedPreferences(context.getApplicationContext());
            if (prefs != null) {
                configJson = prefs.getString("db_similarity_config", "");
                if (!"".equals(this.configJson)) {
                    JSONObject json;
                    try {
                        json = new JSONObject(this.configJson);
                    } catch (JSONException e) {
                        LocateLogger.log("prevent shaking new json exception", 3);
                        return;
                    }
                    parseConfig(json);
                }
            }
        }
    }

    public final void parseConfig(JSONObject json) {
        // An empty object returns early, so the previously parsed entries and defaultParams are
        // kept rather than cleared.
        if (json == null || json.length() == 0) {
            return;
        }
        // Parsed first so that later entries that fail to parse fall back to the new default; if
        // the default string itself is malformed, parseParams returns the previous defaultParams
        // instead.
        defaultParams = parseParams(json.optString("db_similarity_default", "3,10,0.5"));
        // After clearing, keys missing from the new JSON have no entry of their own and count as
        // unconfigured in updateMaxParams.
        similarityConfigs.clear();
        for (Iterator<String> jsonKeys = json.keys(); jsonKeys.hasNext(); ) {
            String key = jsonKeys.next();
            if ("db_similarity_default".equals(key)) {
                continue;
            }
            try {
                // Each remaining key gets an entry; a value that parseParams cannot read still
                // gets one, holding defaultParams.
                String jsonValue = json.getString(key);
                similarityConfigs.put(key, parseParams(jsonValue));
            } catch (JSONException e) {
                ExceptionReporter2.report("parse Db Similarity json exception:", e);
            }
        }
    }

    /**
     * Stores the serialised JSON, reparses it, then writes it under the preference key the
     * constructor reads; the caller owns the editor and must commit or apply it for the value to
     * persist.
     */
    public final void saveConfig(JSONObject json, SharedPreferences.Editor editor) {
        if (json == null) {
            return;
        }
        this.configJson = json.toString();
        parseConfig(json);
        editor.putString("db_similarity_config", this.configJson);
    }

    public final SimilarityParams parseParams(String jsonValue) {
        // For example "5,12,0.6" gives (5, 12, 0.6), while "5" has no comma and "5,12" splits into
        // two parts, so both return defaultParams. Fallbacks return the defaultParams object
        // itself, so several entries may share one instance.
        if (TextUtils.isEmpty(jsonValue) || !jsonValue.contains(",")) return defaultParams;

        String[] strings = jsonValue.split(",");
        if (strings.length != 3) return defaultParams;

        try {
            // "5, 12,0.6" also ends in the catch, because Integer.parseInt rejects the leading
            // space.
            return new SimilarityParams(Integer.parseInt(strings[0]), Integer.parseInt(strings[1]),
                    Float.parseFloat(strings[2]));
        } catch (Exception e) {
            ExceptionReporter2.report("parse Db Similarity exception:", e);
            return defaultParams;
        }
    }

    public final void addWifiKey(String key) {
        // Only the first registration of a key changes wifiKeys and triggers a recompute; repeats
        // just raise the count and log the current values. Adding "x" twice leaves count 2 and one
        // list entry.
        Integer count = (Integer) wifiCounts.get(key);
        if (count != null && count > 0) {
            wifiCounts.put(key, count + 1);
            LogUtils.log("DbSimilarityConfig cache_min_wifi_num:" + cacheMinWifiNum
                    + " wifi_similarity_min_num:" + wifiSimilarityMinNum + " wifi_similarity_min_ratio:" + wifiSimilarityMinRatio);
            return;
        }
        wifiCounts.put(key, 1);
        wifiKeys.add(key);
        updateMaxParams();
    }

    public final void removeWifiKey(String key) {
        // Decrements while more than one reference remains; on the last reference, or for a key
        // never added, the key is dropped from both collections and the thresholds are recomputed.
        Integer count = (Integer) wifiCounts.get(key);
        if (count != null && count > 1) {
            wifiCounts.put(key, count - 1);
            LogUtils.log("DbSimilarityConfig cache_min_wifi_num:" + cacheMinWifiNum
                    + " wifi_similarity_min_num:" + wifiSimilarityMinNum + " wifi_similarity_min_ratio:" + wifiSimilarityMinRatio);
            return;
        }
        wifiCounts.remove(key);
        wifiKeys.remove(key);
        updateMaxParams();
    }

    public final void updateMaxParams() {
        if (wifiKeys.size() == 0) {
            cacheMinWifiNum =3;
            wifiSimilarityMinNum = 10;
            wifiSimilarityMinRatio = 0.5F;
            LogUtils.log("DbSimilarityConfig cache_min_wifi_num:" + cacheMinWifiNum
                    + " wifi_similarity_min_num:" + wifiSimilarityMinNum + " wifi_similarity_min_ratio:" + wifiSimilarityMinRatio);
            return;
        }
        // Starting from zero lets each field become the largest value among registered keys, taken
        // independently, so the result can combine fields from different keys.
        cacheMinWifiNum = 0;
        wifiSimilarityMinNum = 0;
        wifiSimilarityMinRatio = 0.0F;
        boolean haveDefault = false;
        for (int i = 0; i < wifiKeys.size(); i++) {
            SimilarityParams params = (SimilarityParams) similarityConfigs.get(wifiKeys.get(i));
            // A registered key with no configured entry is not skipped outright: it brings in the
            // fixed 3, 10 and 0.5 after the loop, not defaultParams.
            if (params == null) {
                haveDefault = true;
                continue;
            }
            cacheMinWifiNum = Math.max(cacheMinWifiNum, params.minWifiNum);
            wifiSimilarityMinNum = Math.max(wifiSimilarityMinNum, params.minSimilarityNum);
            wifiSimilarityMinRatio = Math.max(wifiSimilarityMinRatio, params.minSimilarityRatio);
        }
        // Example: key A with (5, 8, 0.4) plus an unconfigured key B gives max(5,3)=5,
        // max(8,10)=10 and max(0.4,0.5)=0.5.
        if (haveDefault) {
            cacheMinWifiNum = Math.max(cacheMinWifiNum, 3);
            wifiSimilarityMinNum = Math.max(wifiSimilarityMinNum, 10);
            wifiSimilarityMinRatio = Math.max(wifiSimilarityMinRatio, 0.5F);
        }
        LogUtils.log("DbSimilarityConfig cache_min_wifi_num:" + cacheMinWifiNum
                + " wifi_similarity_min_num:" + wifiSimilarityMinNum + " wifi_similarity_min_ratio:" + wifiSimilarityMinRatio);
    }
}
