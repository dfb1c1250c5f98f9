/*
 * Keeps overseas on/off switches for the GPS, GSM, NLP and gears location sources, gears tuning
 * values and a provider priority table, all as public fields. One lazily created instance sets
 * every default in its constructor, then applies the JSON stored under "oversea_config" in the
 * reporter preferences. saveOverseaConfig records the raw text, queues it on the caller's editor
 * and applies it through parseOverseaConfig. That method ends by rebuilding priorityMap through
 * parsePriorities, and getPriority reads from that map.
 */
package com.meituan.android.common.locate.reporter;

import android.content.Context;
import android.content.SharedPreferences;

import com.meituan.android.common.locate.platform.logs.LocateLogger;
import com.meituan.android.common.locate.strategy.LocationStrategy;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class OverseaConfig {
    // 配置全部key
    private static final String CONFIG_KEY = "oversea_config";

    public static volatile OverseaConfig instance = null;

    /**
     * Same double-checked lazy creation as in GeoMatchConfig; a context passed after the first
     * creation is unused.
     */
    public static OverseaConfig getInstance(Context context) {
        if (instance == null) {
            synchronized (OverseaConfig.class) {
                if (instance == null) {
                    instance = new OverseaConfig(context);
                }
            }
        }
        return instance;
    }

    /**
     * Raw text of the config most recently loaded or saved. It stays "" until one is found, and it
     * keeps stored text even when that text failed to parse.
     */
    public String configJson = "";

    /**
     * Raw map from provider name to a boxed Integer priority, filled only by the constructor and
     * parsePriorities.
     */
    public final HashMap priorityMap = new HashMap();

    // GPS开关
    public boolean useGps;
    // GSM开关
    public boolean useGsm;
    // NLP开关
    public boolean useNlp;
    // GEARS开关
    public boolean useGears;
    // Gears作为默认定位源
    public boolean useGearsAsDefault;
    // 是否将Gears作为定位源传给雷达
    public boolean openRaptorGearsSource;
    // 是否响应selector触发信号
    public boolean nlpLocatorTriggerSelector = false;
    // 是否响应collector触发信号
    public boolean nlpLocatorTriggerCollector = false;
    // 第一次gears定位延时触发的时间，默认-1
    public long firstGearsDelayTime = -1;
    // 是否使用逆地址解析V3，默认开启
    public boolean reGeoUseV3;

    public boolean gearsLocatorAddReGeo;

    //  Gears定位源是否使用WiFi.
    public boolean gearsUseWifi;

    //  Gears定位源是否使用cell.
    public boolean gearsUseCell;

    /**
     * Null until some config contains "gears_control_time".
     */
    public Long gearsControlTime;

    // Gears控制总开关
    public boolean openGearsControl = false;

    /**
     * Seed values for priorityMap. Field initializers run before the constructor body, so the
     * constructor's map receives 4, 2, 1 and 3.
     */
    public int marsPriority = 4;
    public int gmsPriority = 2;
    public int nlpPriority = 1;
    public int gearsPriority = 3;

    /**
     * Any name not in the map, including null, yields Integer.MIN_VALUE. The cast unboxes the
     * stored Integer.
     */
    public final int getPriority(String provider) {
        int priority = Integer.MIN_VALUE;
        if (priorityMap.containsKey(provider)) {
            priority = (int) priorityMap.get(provider);
        }
        return priority;
    }

    /**
     * Every switch is reset before the stored config is read. A missing context, missing
     * preferences or unparsable JSON therefore still leaves a full set of defaults.
     */
    public OverseaConfig(Context context) {
        useGps = true;
        useGsm = true;
        useNlp = true;
        useGears = true;
        useGearsAsDefault = false;
        openRaptorGearsSource = true;
        nlpLocatorTriggerSelector = false;
        nlpLocatorTriggerCollector = false;
        firstGearsDelayTime = -1;
        reGeoUseV3 = true;
        gearsLocatorAddReGeo = false;
        priorityMap.clear();
        priorityMap.put("mars", marsPriority);
        priorityMap.put("fused", gmsPriority);
        priorityMap.put("network", nlpPriority);
        priorityMap.put("gears", gearsPriority);
        gearsUseWifi = true;
        gearsUseCell = true;
        gearsControlTime = null;
        openGearsControl = false;
        if (null == context || null == context.getApplicationContext()) {
            return;
        }
        SharedPreferences sharedPref = ReporterPrefs.getSharedPreferences(context.getApplicationContext());
        if (null == sharedPref) {
            return;
        }
        configJson = sharedPref.getString(CONFIG_KEY, "");
        if (!"".equals(configJson)) {
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(configJson);
            } catch (JSONException e) {
                LocateLogger.log("initOverseaConfig json exception", 3);
                return;
            }
            parseOverseaConfig(jsonObject);
        }
    }

    /**
     * configJson and the editor entry take the new text before parsing, so they hold it even if
     * parsing stops partway. Null input changes nothing, and the editor is not committed here.
     */
    public final void saveOverseaConfig(JSONObject jsonObject, SharedPreferences.Editor editor) {

        if (jsonObject == null) {
            return;
        }
        String json = jsonObject.toString();
        configJson = json;
        editor.putString(CONFIG_KEY, json);
        parseOverseaConfig(jsonObject);
    }

    public final void parseOverseaConfig(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }

        // Keys are applied in this order. Any runtime exception skips the rest: earlier fields
        // keep their new values, while later fields and priorityMap stay as they were.
        try {
            if (jsonObject.has("oversea_config_use_gps")) {
                useGps = jsonObject.optBoolean("oversea_config_use_gps", true);
            }

            if (jsonObject.has("oversea_config_use_gsm")) {
                useGsm = jsonObject.optBoolean("oversea_config_use_gsm", true);
            }

            if (jsonObject.has("oversea_config_use_nlp")) {
                useNlp = jsonObject.optBoolean("oversea_config_use_nlp", true);
            }

            if (jsonObject.has("oversea_config_use_gears")) {
                useGears = jsonObject.optBoolean("oversea_config_use_gears", true);
            }

            if (jsonObject.has("oversea_config_use_gears_as_default")) {
                useGearsAsDefault = jsonObject.optBoolean("oversea_config_use_gears_as_default", false);
            }

            // value is read but not stored
            if (jsonObject.has("open_raptor_data")) {
                jsonObject.optBoolean("open_raptor_data", true);
            }

            if (jsonObject.has("open_raptor_gears_source")) {
                openRaptorGearsSource = jsonObject.optBoolean("open_raptor_gears_source", true);
            }

            if (jsonObject.has("gears_control_time")) {
                // The fallback applies only when the key holds a non-numeric value. It is the
                // strategy interval minus 6000, clamped to at least 6000: an interval of 20000
                // gives 14000, and 10000 gives 6000. It is evaluated whenever the key exists.
                gearsControlTime = jsonObject.optLong("gears_control_time", Math.max(LocationStrategy.Holder.INSTANCE.getInterval() - 6000L, 6000L));
                LocateLogger.log("OverseaConfig parseOverseaConfig gearsControlTime: " + gearsControlTime, 3);
            }

            if (jsonObject.has("nlp_locator_trigger_selector")) {
                nlpLocatorTriggerSelector = jsonObject.optBoolean("nlp_locator_trigger_selector", false);
            }

            if (jsonObject.has("nlp_locator_trigger_collector")) {
                nlpLocatorTriggerCollector = jsonObject.optBoolean("nlp_locator_trigger_collector", false);
            }

            if (jsonObject.has("first_gears_delay_time")) {
                firstGearsDelayTime = jsonObject.optLong("first_gears_delay_time", -1);
            }

            if (jsonObject.has("re_geo_use_v3")) {
                reGeoUseV3 = jsonObject.optBoolean("re_geo_use_v3", true);
            }

            if (jsonObject.has("gears_locator_add_re_geo")) {
                gearsLocatorAddReGeo = jsonObject.optBoolean("gears_locator_add_re_geo", false);
            }

            if (jsonObject.has("oversea_config_gears_use_wifi")) {
                gearsUseWifi = jsonObject.optBoolean("oversea_config_gears_use_wifi", true);
            }

            if (jsonObject.has("oversea_config_gears_use_cell")) {
                gearsUseCell = jsonObject.optBoolean("oversea_config_gears_use_cell", true);
            }

            if (jsonObject.has("open_gears_control")) {
                openGearsControl = jsonObject.optBoolean("open_gears_control", false);
            }

            parsePriorities(jsonObject);

        } catch (Exception e) {
            LocateLogger.log("parse oversea config exception:" + e.getMessage(), 3);
        }
    }

    /**
     * The map is cleared and refilled from the four fields, so a provider whose key is absent
     * keeps its previous priority. For example, a first config holding only
     * "location_compare_priority_gears":5 yields mars 4, fused 2, network 1, gears 5.
     */
    public final void parsePriorities(JSONObject jsonObject) {
        priorityMap.clear();
        if (jsonObject.has("location_compare_priority_mars"))
            marsPriority = jsonObject.optInt("location_compare_priority_mars", 4);
        if (jsonObject.has("location_compare_priority_gms"))
            gmsPriority = jsonObject.optInt("location_compare_priority_gms", 2);
        if (jsonObject.has("location_compare_priority_nlp"))
            nlpPriority = jsonObject.optInt("location_compare_priority_nlp", 1);
        if (jsonObject.has("location_compare_priority_gears"))
            gearsPriority = jsonObject.optInt("location_compare_priority_gears", 3);

        priorityMap.put("mars", marsPriority);
        priorityMap.put("fused", gmsPriority);
        priorityMap.put("network", nlpPriority);
        priorityMap.put("gears", gearsPriority);
    }
}
