/*
 * Holds two force-refresh settings loaded from a JSON string in shared preferences; the
 * constructor parses the stored string, and saveConfig applies a new one and stores it through the
 * caller's editor.
 */
package com.meituan.android.common.locate.reporter;

import android.content.Context;
import android.content.SharedPreferences;

import com.meituan.android.common.locate.platform.logs.LocateLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class ForceRefreshConfig {
    public String configJson = "";
    public boolean isOpenForceFresh = true;
    public long startScanRetryDelayTime = 500;

    public static volatile ForceRefreshConfig instance;

    /**
     * Lazily creates the shared instance under a class lock; only the first call's context is
     * used.
     */
    public static ForceRefreshConfig getInstance(Context context) {
        if (instance == null) {
            synchronized (ForceRefreshConfig.class) {
                if (instance == null) {
                    instance = new ForceRefreshConfig(context);
                }
            }
        }
        return instance;
    }

    /**
     * Each early return keeps force refresh on and the retry delay at 500.
     */
    public ForceRefreshConfig(Context context) {
        if (context == null || context.getApplicationContext() == null) {
            return;
        }
        SharedPreferences prefs = ReporterPrefs.getSharedPreferences(context.getApplicationContext());
        if (prefs == null) {
            return;
        }
        configJson = prefs.getString("force_refresh_config", "");
        if ("".equals(configJson)) {
            return;
        }
        JSONObject json;
        try {
            json = new JSONObject(configJson);
        } catch (JSONException e) {
            LocateLogger.log("force_refresh_config new json exception", 3);
            return;
        }
        parseConfig(json);
    }

    /**
     * Each field changes only when its key is present, so omitted keys keep their previous values.
     */
    public final void parseConfig(JSONObject json) {
        if (json == null) {
            return;
        }
        if (json.has("is_open_force_fresh")) {
            isOpenForceFresh = json.optBoolean("is_open_force_fresh", true);
        }
        if (json.has("start_scan_retry_delay_time")) {
            startScanRetryDelayTime = json.optLong("start_scan_retry_delay_time", 500);
        }
    }

    /**
     * The JSON is parsed before it is written; the caller must commit or apply the editor.
     */
    public final void saveConfig(JSONObject json, SharedPreferences.Editor editor) {
        if (json == null) {
            return;
        }
        this.configJson = json.toString();
        parseConfig(json);
        editor.putString("force_refresh_config", this.configJson);
    }
}
