/*
 * Keeps one shared filter setting, built lazily from the JSON text stored under
 * "simple_filter_config" in the reporter preferences. The constructor parses that text and passes
 * it to applyConfig, which copies "level" and "bizkeys" into fields. saveConfig applies a new
 * object the same way and puts its text into the caller's editor, which the caller must commit for
 * later constructions to see it.
 */
package com.meituan.android.common.locate.reporter;

import android.content.Context;
import android.content.SharedPreferences;

import com.meituan.android.common.locate.platform.logs.LocateLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class SimpleFilterConfig {
    public static volatile SimpleFilterConfig instance;

    public String configJson = "";

    public int level = 0;
    public String bizKeys = "";

    /**
     * 获取单例对象作为默认实例 同时load相关配置
     * @param context
     * @return
     */
    public static SimpleFilterConfig getInstance(Context context) {
        // Double-checked locking: the second null check inside the lock keeps two racing threads
        // from both constructing an instance.
        if (instance == null) {
            synchronized (SimpleFilterConfig.class) {
                if (instance == null) {
                    instance = new SimpleFilterConfig(context);
                }
            }
        }
        return instance;
    }

    public SimpleFilterConfig(Context context) {
        if (context == null || context.getApplicationContext() == null) {
            return;
        }
        SharedPreferences sp = ReporterPrefs.getPreferences(context.getApplicationContext());
        if (sp != null) {
            configJson = sp.getString("simple_filter_config", "");
            if (!"".equals(configJson)) {
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(configJson);
                } catch (JSONException e) {
                    // Malformed stored text is logged, and the defaults (level 0, empty bizKeys)
                    // stay.
                    LocateLogger.log("simple filter new json exception",3);
                    return;
                }
                applyConfig(jsonObject);
            }
        }
    }

    public final void applyConfig(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        // An absent key leaves the field's current value, so a partial object only overrides the
        // keys it names.
        if (jsonObject.has("level")) {
            level = jsonObject.optInt("level");
        }
        if (jsonObject.has("bizkeys")) {
            bizKeys = jsonObject.optString("bizkeys");
        }
    }

    public final void saveConfig(JSONObject jsonObject, SharedPreferences.Editor editor) {
        if (jsonObject == null) {
            return;
        }
        configJson = jsonObject.toString();
        applyConfig(jsonObject);
        editor.putString("simple_filter_config", configJson);
    }
}
