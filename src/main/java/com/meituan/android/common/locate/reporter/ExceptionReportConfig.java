/*
 * Holds exception-reporting switches read from a JSON string in shared preferences, taking the
 * application context from AppContextProvider rather than from the caller. The constructor loads
 * and parses the stored string. saveConfig applies a new JSON object and writes its text through
 * the caller's editor.
 */
package com.meituan.android.common.locate.reporter;

import android.content.Context;
import android.content.SharedPreferences;

import com.meituan.android.common.locate.platform.logs.LocateLogger;
import com.meituan.android.common.locate.provider.AppContextProvider;

import org.json.JSONException;
import org.json.JSONObject;

public class ExceptionReportConfig {
    public String configJson = "";
    public boolean isOpenLoganReport = false;
    public boolean isOpenBabelReport = false;
    public int throwExceptionLevel = 0;
    public String throwExceptionInfo = "";
    public boolean isOpenSimpleLogan;

    public static ExceptionReportConfig instance;

    /**
     * Lazily creates the shared instance under a class lock; no argument is needed because the
     * constructor fetches its own context.
     */
    public static ExceptionReportConfig getInstance() {
        if (instance == null) {
            synchronized (ExceptionReportConfig.class) {
                if (instance == null) {
                    instance = new ExceptionReportConfig();
                }
            }
        }
        return instance;
    }

    /**
     * Any early return leaves every field at its initial value: switches off, level 0 and empty
     * info.
     */
    public ExceptionReportConfig() {
        Context context = AppContextProvider.getContext();
        if (context == null || context.getApplicationContext() == null) {
            return;
        }
        SharedPreferences prefs = ReporterPrefs.getSharedPreferences(context.getApplicationContext());
        if (prefs == null) {
            return;
        }
        configJson = prefs.getString("exception_report_config", "");
        if ("".equals(configJson)) {
            return;
        }
        JSONObject json;
        try {
            json = new JSONObject(configJson);
        } catch (JSONException e) {
            LocateLogger.log("exception_report_config new json exception", 3);
            return;
        }
        parseConfig(json);
    }

    /**
     * Each field is written only when its key is present, so a later JSON that omits a key keeps
     * the value from an earlier parse. A present key whose value cannot be converted still gets
     * the fallback.
     */
    public final void parseConfig(JSONObject json) {
        if (json == null) {
            return;
        }
        if (json.has("is_open_logan_report_exception")) {
            isOpenLoganReport = json.optBoolean("is_open_logan_report_exception", false);
        }
        if (json.has("is_open_babel_report_exception")) {
            isOpenBabelReport = json.optBoolean("is_open_babel_report_exception", false);
        }
        if (json.has("is_open_simple_logan")) {
            isOpenSimpleLogan = json.optBoolean("is_open_simple_logan", false);
        }
        if (json.has("throw_exception_level")) {
            throwExceptionLevel = json.optInt("throw_exception_level", 0);
        }
        if (json.has("throw_exception_info")) {
            throwExceptionInfo = json.optString("throw_exception_info", "");
        }
    }

    /**
     * The JSON is parsed before it is written; the caller must commit or apply the editor for the
     * change to persist.
     */
    public final void saveConfig(JSONObject json, SharedPreferences.Editor editor) {
        if (json == null) {
            return;
        }
        this.configJson = json.toString();
        parseConfig(json);
        editor.putString("exception_report_config", this.configJson);
    }
}
