/*
 * Holds timeout settings built lazily from the JSON under "timeout_config" in the reporter
 * preferences. applyConfig sets the default-on flag and the default time when their keys are
 * present. It then rebuilds the blacklist from plain strings and the whitelist from "name,number"
 * strings turned into pairs. saveConfig puts the new text into the caller's editor and then
 * applies it.
 */
package com.meituan.android.common.locate.reporter;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Pair;

import com.meituan.android.common.locate.platform.logs.LocateLogger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TimeoutConfig {
    public static volatile TimeoutConfig instance;
    public String configJson = "";

    // boolean 默认为true
    public boolean openAllTimeoutDefault = true;

    // ArrayList()默认为空
    public final ArrayList blackList = new ArrayList();
    /**
     * Whitelist entries are Pair objects holding the text before the first comma and its Integer
     * number; blacklist entries are the raw strings.
     */
    public final ArrayList whiteList = new ArrayList();

    /**
     * Stays 30 until an applied object carries "timeout_default_time".
     */
    public int defaultTime = 30;


    /**
     * 获取单例对象作为默认实例 同时load相关配置
     * @param context
     * @return
     */
    public static TimeoutConfig getInstance(Context context) {
        if (instance == null) {
            synchronized (TimeoutConfig.class) {
                if (instance == null) {
                    instance = new TimeoutConfig(context);
                }
            }
        }
        return instance;
    }

    public TimeoutConfig(Context context) {
        if (context == null || context.getApplicationContext() == null) {
            return;
        }
        SharedPreferences sp = ReporterPrefs.getPreferences(context.getApplicationContext());
        if (sp != null) {
            configJson = sp.getString("timeout_config", "");
            if (!"".equals(configJson)) {
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(configJson);
                } catch (JSONException e) {
                    LocateLogger.log("new timeout config json exception",3);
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
        // An exception from any step stops the remaining steps, and fields or lists set before it
        // keep their new values.
        try {
            if (jsonObject.has("open_all_timeout_default")) {
                openAllTimeoutDefault = jsonObject.optBoolean("open_all_timeout_default", true);
            }

            if (jsonObject.has("timeout_default_time")) {
                defaultTime = jsonObject.optInt("timeout_default_time", 30);
            }

            // Unlike the two scalar fields, both lists are cleared on every apply, so an object
            // without a list key empties that list.
            parseBlackList(jsonObject);

            parseWhiteList(jsonObject);

        } catch (Exception e) {
            com.veltefen.e.o.s(e, new StringBuilder("parse timeout config exception:"), 3);
        }
    }

    public final void saveConfig(JSONObject jsonObject, SharedPreferences.Editor editor) {
        if (jsonObject == null) {
            return;
        }
        configJson = jsonObject.toString();
        editor.putString("timeout_config", configJson);
        applyConfig(jsonObject);
    }

    public final void parseBlackList(JSONObject jsonObject){
        blackList.clear();
        JSONArray array = jsonObject.optJSONArray("timeout_blacklist");
        if (array == null) {
            return;
        }
        // A bad element is logged and skipped, so the rest of the array still loads.
        for(int i=0; i< array.length(); ++i){
            try {
                String value = array.getString(i);
                blackList.add(value);
            } catch (Exception e){
                com.veltefen.e.o.s(e, new StringBuilder("TimeoutConfig parseBlackList exception:"), 3);
            }
        }
    }
    public final void parseWhiteList(JSONObject jsonObject){
        whiteList.clear();
        JSONArray array = jsonObject.optJSONArray("timeout_whitelist");
        if (array == null) {
            return;
        }
        for(int i=0; i< array.length(); ++i) {
            try {
                String value = array.getString(i);
                // Entries without a comma are skipped silently. Example: "host,15" becomes the
                // pair ("host", 15), and in "a,b,c" only the first two pieces are used. "a,"
                // splits into one piece and "a,x" fails to parse; both are logged and skipped.
                if(value.contains(",")){
                    String[] tmpUrlT = value.split(",");
                    int tmpLastT = Integer.parseInt(tmpUrlT[1]);
                    whiteList.add(new Pair(tmpUrlT[0], tmpLastT));
                }
            } catch (Exception e){
                com.veltefen.e.o.s(e, new StringBuilder("TimeoutConfig parseWhiteList exception:"), 3);
            }
        }
    }
}
