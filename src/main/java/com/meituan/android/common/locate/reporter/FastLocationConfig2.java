/*
 * Holds fast-location settings: a timeout, cache switches, Wi-Fi database matching thresholds, and
 * accuracy and age filters. The constructor resets three fields, loads a JSON string from shared
 * preferences and passes it to parseConfig. parseConfig overwrites every recognised field.
 * saveConfig applies a new object and writes its text back through the caller's editor.
 */
package com.meituan.android.common.locate.reporter;

import android.content.Context;
import android.content.SharedPreferences;

import com.meituan.android.common.locate.platform.logs.LocateLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class FastLocationConfig2 {

    /**
     * Raw JSON last loaded or saved; it is "" when none is stored.
     */
    public String configJson = "";
    public int fastLevel;
    public String privacyToken;
    public boolean isSendOut;
    //默认500
    public long fastTimeOut = 500;
    /**
     * 是否开启babel上报
     */
    public boolean isOpenBabel = true;

    /**
     * 经纬度偏移量
     */
    public int locationMaxAccuracy = 20000;
    /**
     * 是否允许提前取 sdk 里的 loc
     */
    public boolean isAdvanceGetCache = false;

    //总控总开关
    public boolean isMasterGetCache = false;

    public boolean isOpenFastGears = true;
    public boolean forceReGeo = false;
    //      优先使用基站进行指纹匹配
    public boolean needCell = false;
    //      db最多匹配多少条wifi数据
    public int dbMatchCount = 50;
    //      db最少最少wifi个数
    public int minWifiNum = 3;
    //      db最少相似的wifi个数
    public int minSimilarityNum = 3;
    //      db相似的wifi个数最小比例
    public float minSimilarityRatio = 0.5f;
    //      db wifi最大的老化时间限制
    public long wifiFilterAge = 1800;

    //      缓存loc的精度过滤
    public float cacheFilterAcc = -10000.0f;
    public float fastGearsFilterAcc = 300.0f;
    //      缓存loc的年龄过滤
    public long cacheFilterAge = -10000;
    /**
     * 24*60*60*1000 is 86,400,000, which fits in int arithmetic before it is widened to long.
     */
    public long fastGearsFilterAge = 24 * 60 * 60 * 1000;

    public static FastLocationConfig2 instance;

    /**
     * Lazily creates the shared instance under a class lock; only the first call's context is
     * used.
     */
    public static FastLocationConfig2 getInstance(Context context) {
        if (instance == null) {
            synchronized (FastLocationConfig2.class) {
                if (instance == null) {
                    instance = new FastLocationConfig2(context);
                }
            }
        }
        return instance;
    }

    public FastLocationConfig2(Context context) {
        // These three are set before any early return, so they hold 0, "" and false whenever
        // preferences supply nothing.
        fastLevel = 0;
        privacyToken = "";
        isSendOut = false;
        if (context == null || context.getApplicationContext() == null) {
            return;
        }
        SharedPreferences prefs = ReporterPrefs.getSharedPreferences(context.getApplicationContext());
        if (prefs == null) {
            return;
        }
        configJson = prefs.getString("fast_location_config", "");
        if ("".equals(configJson)) {
            return;
        }
        JSONObject json;
        try {
            json = new JSONObject(configJson);
        } catch (JSONException e) {
            LocateLogger.log("l fast location new json exception", 3);
            return;
        }
        parseConfig(json);
    }

    /**
     * Every field is reassigned with a fallback equal to its initial value, so keys missing from a
     * later JSON reset those fields instead of keeping earlier values. Key names must match
     * exactly and mix styles, such as fast_time_out beside dbMatchCount.
     */
    public final void parseConfig(JSONObject json) {
        if (json == null) {
            return;
        }
        this.fastLevel = json.optInt("fast_level", 0);
        this.privacyToken = json.optString("privacy_token", "");
        this.isSendOut = json.optBoolean("is_send_out", false);
        json.optLong("fast_dot_advance_time", 10);
        this.isOpenBabel = json.optBoolean("is_open_babel", true);
        this.locationMaxAccuracy = json.optInt("location_max_accuracy", 20000);
        json.optBoolean("is_edit",false);
        this.isAdvanceGetCache = json.optBoolean("is_advance_get_cache", false);
        this.isMasterGetCache = json.optBoolean("is_master_get_cache", false);
        json.optInt("allow_gps_age_sec_thr", 60);
        json.optInt("allow_gears_age_sec_thr", 120);
        json.optInt("allow_nlp_acc_thr", 100);
        json.optInt("allow_gps_acc_thr", 50);
        json.optInt("allow_gears_acc_thr", 300);

        this.isOpenFastGears = json.optBoolean("is_open_fast_gears", true);
        this.forceReGeo = json.optBoolean("forceReGeo", false);
        this.needCell = json.optBoolean("needCell", false);
        this.dbMatchCount = json.optInt("dbMatchCount", 50);
        this.minWifiNum = json.optInt("minWifiNum", 3);
        this.minSimilarityNum = json.optInt("minSimilarityNum", 3);
        // optDouble returns a double and the cast narrows it; the fallback 0.5f widens to 0.5 and
        // narrows back unchanged.
        this.minSimilarityRatio = (float) json.optDouble("minSimilarityRatio", 0.5f);
        this.wifiFilterAge = json.optLong("wifiFilterAge", 1800);
        this.fastTimeOut = json.optLong("fast_time_out",500);
        this.cacheFilterAcc = (float) json.optDouble("cacheFilterAcc", -10000.0f);
        this.fastGearsFilterAcc = (float) json.optDouble("fastGearsFilterAcc", 300.0f);
        this.cacheFilterAge = json.optLong("cacheFilterAge", -10000);
        this.fastGearsFilterAge = json.optLong("fastGearsFilterAge", 24 * 60 * 60 * 1000);

    }

    /**
     * The JSON is parsed before it is written under the key the constructor reads; the caller must
     * commit or apply the editor.
     */
    public final void saveConfig(JSONObject json, SharedPreferences.Editor editor) {
        if (json == null) {
            return;
        }
        this.configJson = json.toString();
        parseConfig(json);
        editor.putString("fast_location_config", this.configJson);
    }
}
