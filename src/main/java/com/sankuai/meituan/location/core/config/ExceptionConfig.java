/*
 * Holds the switches that control exception handling in the location core: whether an error of a
 * given type is rethrown, plus the three report flags read by isReportBabel, isReportLogan and
 * isSimpleLogan. Values come once from the "exception" JSON in the "location_horn_config"
 * preferences, when the volatile, double-checked singleton is first built. Without stored JSON, or
 * when it fails to parse, nothing is thrown, the babel flag stays on and both logan flags stay
 * off.
 */
package com.sankuai.meituan.location.core.config;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.sankuai.meituan.location.core.logs.LocateLog;
import com.sankuai.meituan.location.core.storage.LocationStorage;

import org.json.JSONException;
import org.json.JSONObject;

public class ExceptionConfig {

    private static final String TAG = ExceptionConfig.class.getSimpleName() + " ";

    /**
     * horn 单例配置
     */
    private static volatile ExceptionConfig instance = null;

    /**
     * horn参数的 key
     */
    public static final String EXCEPTION_CONFIG = "exception";

    /**
     * Throw level: 1 and 2 enable throwing, and 0 or any other value disables it.
     */
    private static final String THROW = "throw";

    private static final int THROW_DEFAULT = 0;

    /**
     * Comma-separated error types that are thrown when the level is 1.
     */
    private static final String THROW_TYPES = "throwTypes";

    private final String THROW_TYPES_DEFAULT = "";

    private static final String BABEL = "babel";

    private static final boolean BABEL_DEFAULT = true;

    private static final String LOGAN = "log";

    private static final boolean LOGAN_DEFAULT = false;

    private static final String SIMPLE_LOGAN = "simpleLog";

    private static final boolean SIMPLE_LOGAN_DEFAULT = false;

    private String mStrJson = "";

    private int throwException = THROW_DEFAULT;

    private String throwTypes = THROW_TYPES_DEFAULT;

    private boolean reportBabel = BABEL_DEFAULT;

    private boolean reportLogan = LOGAN_DEFAULT;

    private boolean simpleLogan = SIMPLE_LOGAN_DEFAULT;

    private ExceptionConfig() {
        SharedPreferences sharedPreferences = LocationStorage.getSharedPreferences("location_horn_config");
        if (sharedPreferences != null) {
            initConfig(sharedPreferences);
        }
    }

    /**
     * 获取 ExceptionConfig 实例
     */
    public static ExceptionConfig getInstance() {
        if (instance == null) {
            synchronized (ExceptionConfig.class) {
                if (instance == null) {
                    instance = new ExceptionConfig();
                }
            }
        }
        return instance;
    }

    private void initConfig(SharedPreferences sharedPreferences) {
        mStrJson = sharedPreferences.getString(EXCEPTION_CONFIG, "");
        if ("".equals(mStrJson)) {
            return;
        }

        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(mStrJson);
        } catch (JSONException e) {
            LocateLog.d(TAG + "exception config new json exception");
            LocateLog.reportException(getClass().getName(), e);
            return;
        }
        parseConfig(jsonObject);
    }

    //解析存到文件的 config
    private void parseConfig(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        // optInt and optBoolean return the given default when a key is absent or its value cannot
        // be coerced, so a partial JSON changes only the keys it names.
        throwException = jsonObject.optInt(THROW, THROW_DEFAULT);
        throwTypes = jsonObject.optString(THROW_TYPES, THROW_TYPES_DEFAULT);

        reportBabel = jsonObject.optBoolean(BABEL, BABEL_DEFAULT);
        reportLogan = jsonObject.optBoolean(LOGAN, LOGAN_DEFAULT);
        simpleLogan = jsonObject.optBoolean(SIMPLE_LOGAN, SIMPLE_LOGAN_DEFAULT);
    }

    /**
     * 是否抛异常
     * @param errorType 异常类型
     * @return true 抛，false 不抛
     */
    public boolean isThrow(String errorType) {
        // Level 2 throws for every type, level 1 only for listed types.
        if (throwException != 1 && throwException != 2) {
            return false;
        }

        if (throwException == 1) {
            if (TextUtils.isEmpty(throwTypes)) {
                return false;
            }
            // Commas on both sides make the match exact per entry: types "io,net" give ",io,net,",
            // so "net" matches but "ne" does not. A null type becomes ",," and matches only an
            // empty entry.
            String throwTypesPublic = new StringBuilder(",").append(throwTypes).append(",").toString();
            String errorTypePublic = new StringBuilder(",").append((errorType == null) ? "" : errorType).append(",").toString();
            return throwTypesPublic.contains(errorTypePublic);
        } else {
            return true;
        }
    }

    /**
     * 是否上报babel
     */
    public boolean isReportBabel() {
        return reportBabel;
    }

    /**
     * 是否上报logan
     */
    public boolean isReportLogan() {
        return reportLogan;
    }

    /**
     * 是否上报精简 logan
     */
    public boolean isSimpleLogan() {
        return simpleLogan;
    }
}
