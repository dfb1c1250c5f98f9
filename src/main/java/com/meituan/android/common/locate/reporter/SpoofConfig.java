/*
 * Reads the spoof switch and expiry once, from the JSON under "spoof_config" in the reporter
 * preferences, when the shared instance is first built. expiredTime is static and defaults to
 * 300000 (5 * 60 * 1000). It keeps that value when the text is missing, malformed or lacks
 * "expired_time"; spoofSwitch falls back to true in the same way.
 */
package com.meituan.android.common.locate.reporter;

import android.content.Context;
import android.content.SharedPreferences;

import com.meituan.android.common.locate.provider.AppContextProvider;

import org.json.JSONObject;

public class SpoofConfig {
    public boolean spoofSwitch = true;
    public static long expiredTime = 5 * 60 * 1000;

    public static volatile SpoofConfig instance;

    public static SpoofConfig getInstance(Context context) {
        if (instance == null) {
            synchronized (SpoofConfig.class) {
                if (instance == null) {
                    instance = new SpoofConfig(context);
                }
            }
        }
        return instance;
    }

    public SpoofConfig(Context context) {
        if (context == null || context.getApplicationContext() == null) {
            return;
        }
        // The passed context is only checked for null; the preferences are opened through
        // AppContextProvider.
        SharedPreferences sp = ReporterPrefs.getPreferences(AppContextProvider.getContext());
        if (sp == null) {
            return;
        }
        String spoofConfigStr = sp.getString("spoof_config", "");
        if ("".equals(spoofConfigStr)) {
            return;
        }
        try {
            JSONObject spoofConfigJson = new JSONObject(spoofConfigStr);
            expiredTime = spoofConfigJson.optLong("expired_time", 5*60*1000);
            spoofSwitch = spoofConfigJson.optBoolean("sw", true);
        } catch (Exception ignore){}
    }
}
