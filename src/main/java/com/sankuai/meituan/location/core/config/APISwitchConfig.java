/*
 * Decides, per business id, whether the new API path is enabled, and separately whether native
 * libraries may be loaded. The switch level and the token list are read once, when the singleton
 * is built, from the "apiSwitch" JSON string in the "location_horn_config" preferences. Later
 * changes to those preferences are not seen by that instance. Missing, empty or unparsable JSON
 * leaves the defaults, which turn the new API off.
 */
package com.sankuai.meituan.location.core.config;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.sankuai.meituan.location.core.logs.LocateLog;
import com.sankuai.meituan.location.core.storage.LocationStorage;

import org.json.JSONObject;

/**
 * 接入新 api 的配置
 */
public class APISwitchConfig {
    private static final String TAG = APISwitchConfig.class.getSimpleName() + " ";

    /**
     * horn 单例配置
     */
    private static APISwitchConfig instance = null;

    /**
     * horn参数的 key
     */
    public static final String API_SWITCH_CONFIG = "apiSwitch";

    /**
     * 新 api 开关等级的 key
     */
    private static final String NEW_API = "new";

    private static final int NEW_API_DEFAULT = 0;

    private String mStrJson = "";

    private int api = NEW_API_DEFAULT;

    private static final String PRIVACY_TOKEN = "PT";

    private final String PRIVACY_TOKEN_DEFAULT = "";
    /**
     * Comma-separated list of business ids that get the new API when the level is 1.
     */
    private String privacyToken = PRIVACY_TOKEN_DEFAULT;

    private SharedPreferences locatePrivacyConfig;

    /**
     * 获取 APISwitchConfig 实例
     */
    public static APISwitchConfig getInstance() {
        if (instance == null) {
            synchronized (APISwitchConfig.class) {
                if (instance == null) {
                    instance = new APISwitchConfig();
                }
            }
        }
        return instance;
    }

    private APISwitchConfig() {
        SharedPreferences sharedPreferences = LocationStorage.getSharedPreferences("location_horn_config");
        if (sharedPreferences != null) {
            initConfig(sharedPreferences);
        }
    }

    private void initConfig(SharedPreferences sharedPreferences) {
        mStrJson = sharedPreferences.getString(API_SWITCH_CONFIG, "");
        if ("".equals(mStrJson)) {
            return;
        }

        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(mStrJson);
        } catch (Throwable e) {
            LocateLog.d(TAG + "api switch config new json exception");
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
        api = jsonObject.optInt(NEW_API, NEW_API_DEFAULT);
        privacyToken = jsonObject.optString(PRIVACY_TOKEN, PRIVACY_TOKEN_DEFAULT);
    }

    /**
     * 是否能加载 so
     * @return true 能，false 不能
     */
    public boolean canLoadSo() {
        // The preferences are fetched lazily and, while unavailable, fetched again on every call;
        // missing storage or a missing "loadSo" key both mean true.
        if (locatePrivacyConfig == null) {
            locatePrivacyConfig = LocationStorage.getSharedPreferences("privacy_horn_config");
        }
        if (locatePrivacyConfig != null) {
            return locatePrivacyConfig.getBoolean("loadSo", true);
        }
        return true;
    }

    /**
     * 是否使用新 api
     */
    public boolean isNewApi(String businessId) {
        // Level 2 enables every business, level 1 only listed ones, and any other value none.
        if (api != 1 && api != 2) {
            return false;
        }

        if (api == 1) {
            if (TextUtils.isEmpty(privacyToken)) {
                return false;
            }
            // Wrapping both sides in commas makes the check match whole entries: tokens "a,bc"
            // become ",a,bc,", which contains ",bc," for id "bc" but not ",b," for id "b". A null
            // id becomes ",," and matches only an empty entry, as in "a,,b".
            String privacyTokenPublic = new StringBuilder(",").append(privacyToken).append(",").toString();
            String businessIdPublic = new StringBuilder(",").append((businessId == null) ? "" : businessId).append(",").toString();
            return privacyTokenPublic.contains(businessIdPublic);
        } else {
            return true;
        }
    }
}
