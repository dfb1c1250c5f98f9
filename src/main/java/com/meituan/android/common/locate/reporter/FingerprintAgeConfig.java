/*
 * Holds Wi-Fi and cell fingerprint age settings read from a JSON string in shared preferences,
 * using the context from AppContextProvider. The constructor loads and parses the stored string.
 * saveConfig applies a new JSON object and writes it back through the caller's editor. Parsing
 * keeps earlier values for most absent keys but resets two flags.
 */
package com.meituan.android.common.locate.reporter;

import android.content.Context;
import android.content.SharedPreferences;

import com.meituan.android.common.locate.platform.logs.LocateLogger;
import com.meituan.android.common.locate.provider.AppContextProvider;

import org.json.JSONException;
import org.json.JSONObject;

public class FingerprintAgeConfig {
    public boolean isOpenBabel = false;
    public int wifiCacheEffectiveTime = 2;
    public int wifiAgeFilterTime = 121;
    public boolean isForceGetWifi = true;
    public long wifiLongestWaitTime = 750;
    public boolean isOpenCellNewAge = false;
    public boolean isOpenCellAgeReport = false;
    public boolean isOpenWifiNewAge = false;
    /**
     * Has no initialiser, so it stays null rather than "" when the context or preferences are
     * unavailable.
     */
    public String configJson;

    public static volatile FingerprintAgeConfig instance;
    /**
     * Lazily creates the shared instance under a class lock, fetching the context itself on the
     * first call.
     */
    public static FingerprintAgeConfig getInstance() {
        if (instance == null) {
            synchronized (FingerprintAgeConfig.class) {
                if (instance == null) {
                    instance = new FingerprintAgeConfig(AppContextProvider.getContext());
                }
            }
        }
        return instance;
    }

    /**
     * Each early return leaves the field initialisers as the effective settings.
     */
    public FingerprintAgeConfig(Context context) {
        if (context == null || context.getApplicationContext() == null) {
            return;
        }
        SharedPreferences prefs = ReporterPrefs.getSharedPreferences(context.getApplicationContext());
        if (prefs == null) {
            return;
        }
        this.configJson = prefs.getString("fingerprint_age_config", "");
        if ("".equals(this.configJson)) {
            return;
        }
        JSONObject json;
        try {
            json = new JSONObject(this.configJson);
        } catch (JSONException e) {
            LocateLogger.log("fingerprint age config json exception", 3);
            return;
        }
        parseConfig(json);
    }


    /**
     * The first six fields change only when their key is present and otherwise keep their earlier
     * values.
     */
    public final void parseConfig(JSONObject json) {
        if (json == null) {
            return;
        }
        if (json.has("is_open_babel")) {
            this.isOpenBabel = json.optBoolean("is_open_babel", false);
        }
        if (json.has("wifi_cache_effective_time")) {
            this.wifiCacheEffectiveTime = json.optInt("wifi_cache_effective_time", 2);
        }
        if (json.has("wifi_age_filter_time")) {
            this.wifiAgeFilterTime = json.optInt("wifi_age_filter_time", 121);
        }
        if (json.has("is_force_get_wifi")) {
            this.isForceGetWifi = json.optBoolean("is_force_get_wifi", true);
        }
        if (json.has("wifi_longest_wait_time")) {
            this.wifiLongestWaitTime = json.optLong("wifi_longest_wait_time", 750);
        }
        if (json.has("is_open_cell_new_age")) {
            this.isOpenCellNewAge = json.optBoolean("is_open_cell_new_age", false);
        }
        // These two are reassigned on every call, so a JSON without their keys turns them back to
        // false even if an earlier parse set them.
        this.isOpenCellAgeReport = json.optBoolean("is_open_cell_age_report", false);
        this.isOpenWifiNewAge = json.optBoolean("is_open_wifi_new_age", false);
    }

    /**
     * The JSON is parsed before it is written; the caller must commit or apply the editor for it
     * to persist.
     */
    public final void saveConfig(JSONObject json, SharedPreferences.Editor editor) {
        if (json == null) {
            return;
        }
        this.configJson = json.toString();
        parseConfig(json);
        editor.putString("fingerprint_age_config", this.configJson);
    }

}
