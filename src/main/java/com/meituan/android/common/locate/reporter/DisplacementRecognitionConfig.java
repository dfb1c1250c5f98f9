/*
 * Loads displacement-recognition settings from a JSON string kept in shared preferences and
 * exposes them as public fields. The constructor reads the stored string and hands it to
 * parseConfig. saveConfig does the same for a newly supplied JSON object and writes it back
 * through the caller's editor. containsBizKey answers membership queries against the
 * comma-separated bizKeys list.
 */
package com.meituan.android.common.locate.reporter;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.meituan.android.common.locate.platform.logs.LocateLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class DisplacementRecognitionConfig {

    /**
     * 配置json
     */
    public String configJson = "";
    /**
     * 业务列表，以逗号分隔
     */
    public String bizKeys = "";
    /**
     * Trimmed raw strings from the JSON; nothing in this class splits them.
     */
    public String granularityList = "";
    public String strategyList = "";

    //选取前多少个Wifi
    public int selectedWifiCount = 15;
    //POI距离阈值
    public int poiDistanceThreshold = 30;
    //AOI距离阈值
    public int aoiDistanceThreshold = 1000;
    /**
     * 是否对比PoiInfo
     */
    public boolean isComparePoiInfo = true;
    /**
     * 是否对比AoiInfo
     */
    public boolean isCompareAoiInfo = false;

    /**
     * poi权重分数阈值
     */
    public double poiWeightThreshold = 0.85;
    //是否启动babel上报
    public boolean isOpenBabel = true;

    /**
     * Each early return leaves the field initialisers in place, so a missing context, missing
     * preferences, an empty string or malformed JSON all yield the defaults.
     */
    public DisplacementRecognitionConfig(Context context) {
        if (context == null || context.getApplicationContext() == null) {
            return;
        }
        SharedPreferences prefs = ReporterPrefs.getSharedPreferences(context.getApplicationContext());
        if (prefs == null) {
            return;
        }
        configJson = prefs.getString("displacement_recognition_config", "");
        if ("".equals(configJson)) {
            return;
        }
        JSONObject json;
        try {
            json = new JSONObject(configJson);
        } catch (JSONException e) {
            LocateLogger.log("j fast location new json exception", 3);
            return;
        }
        parseConfig(json);
    }

    public static DisplacementRecognitionConfig instance;

    /**
     * Lazily creates the shared instance under a class lock; only the first call's context is
     * used.
     */
    public static DisplacementRecognitionConfig getInstance(Context context) {
        if (instance == null) {
            synchronized (DisplacementRecognitionConfig.class) {
                if (instance == null) {
                    instance = new DisplacementRecognitionConfig(context);
                }
            }
        }
        return instance;
    }

    /**
     * Every recognised field is reassigned on each call with a fallback equal to its initial
     * value, so a key absent from a later JSON resets that field to its default instead of keeping
     * the earlier value. Because the method is synchronized, concurrent calls cannot interleave
     * these writes.
     */
    public final synchronized void parseConfig(JSONObject json) {
        if (json == null) {
            return;
        }
        json.optString("levels", "");
        // Only outer whitespace is trimmed; spaces around interior commas stay, and containsBizKey
        // will not match entries written that way.
        bizKeys = json.optString("bizkeys", "").trim();
        granularityList = json.optString("granularity_list", "").trim();
        strategyList = json.optString("strategy_list", "").trim();
        json.optString("plan_list", "");
        this.selectedWifiCount = json.optInt("selected_wifi_cnt", 15);
        isOpenBabel = json.optBoolean("is_open_babel", true);
        poiDistanceThreshold = json.optInt("poi_distance_threshold", 30);
        aoiDistanceThreshold = json.optInt("aoi_distance_threshold", 1000);
        json.optInt("displacement_distance_threshold", 100);
        json.optInt("displacement_time_threshold", 3600);
        json.optInt("displacement_small_distance_threshold", 100);
        json.optDouble("displacement_score_threshold", 0.85);
        poiWeightThreshold = json.optDouble("poi_weight_threshold", 0.85);

        json.optBoolean("displacement_is_compare_poi_id", true);
        json.optBoolean("displacement_is_true_either_poi_empty", true);
        json.optBoolean("displacement_is_compare_org_poi_id", true);
        json.optBoolean("displacement_is_true_either_org_poi_empty", true);
        json.optBoolean("displacement_is_compare_buildingid", false);
        json.optBoolean("displacement_similar_is_used_model", true);

        isComparePoiInfo = json.optBoolean("is_compare_poi_info", true);
        isCompareAoiInfo = json.optBoolean("is_compare_aoi_info", false);
    }

    /**
     * 保存配置
     */
    public final void saveConfig(JSONObject json, SharedPreferences.Editor editor) {
        if (json == null) {
            return;
        }
        this.configJson = json.toString();
        parseConfig(json);
        editor.putString("displacement_recognition_config", this.configJson);
    }

    /**
     * 判断以逗号分隔的bizKeys中是否包含bizType
     */
    public final boolean containsBizKey(String bizType){

        // Wrapping both sides in commas forces whole-entry matches. With bizKeys "a,bc", bizType
        // "bc" looks for ",bc," in ",a,bc," and is true, while "b" looks for ",b," and is false.
        // An empty list always gives false.
        return !TextUtils.isEmpty(bizKeys) && (("," + bizKeys + ",").contains("," + bizType + ","));
    }
}
