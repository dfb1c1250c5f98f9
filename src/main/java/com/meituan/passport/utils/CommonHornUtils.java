/*
 * Holds the shared login configuration read from a Horn remote-config key and cached in passport
 * storage. The getters call registerHorn first, so the first read loads the last stored JSON into
 * config and subscribes for updates. Each later update is stored and reparsed, replacing config.
 * Until some value parses, config keeps the defaults of a fresh CommonHornBean.
 */
package com.meituan.passport.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.passport.pojo.CommonHornBean;

public class CommonHornUtils {
    public static boolean registered = false;

    public static CommonHornBean config = new CommonHornBean();

    /**
     * 判断是否要禁用standard cookie
     */
    public static boolean isStandardCookieDisabled() {
        registerHorn();
        return config.disableStandardCookie;
    }


    /** Whether the bind-phone token result is not reported (from the same config). */
    public static boolean getDisableBindTokenMpe() {
        registerHorn();
        return config.disableBindTokenMpe;
    }

    //通用登录配置
    public static void parseConfig(String hornResult) {
        if (TextUtils.isEmpty(hornResult)) {
            return;
        }

        try {
            JsonParser jsonParser = new JsonParser();
            CommonHornBean hornBean = new Gson().fromJson(jsonParser.parse(hornResult), CommonHornBean.class);
            if (hornBean != null) {
                config = hornBean;
            }
            LoganManager.logTagged("parseConfigResult", "hornBean =" + config.toString(), "");

        } catch (Exception e) {
            LoganManager.logTagged("parseConfigResult", "Exception e=" +e, "");
        }
    }

    public static void registerHorn() {
        if (registered) {
            return;
        }
        // Set before the work, so repeated getter calls register the Horn callback only once.
        registered = true;
        final CIPStorageCenter storage = CommonUtil.getPassportStorage();
        final String key = "accountCommonLoginConfig_Android";
        String hornResult = null;
        LoganManager.logTagged("CommonHornUtils.registerHorn", "", "");
        if (storage != null) {
            hornResult = storage.getString(key, "");
        }
        // Parsing the cached copy first lets the getters answer from the last known value before
        // Horn reports anything.
        parseConfig(hornResult);
        Horn.register(key, new HornCallback() {
            @Override
            public final void onChanged(boolean b, final String s) {
                // Only changed, non-empty values are applied; when storage is null the value is
                // applied but not kept.
                if (b && !TextUtils.isEmpty(s)) {
                    if (storage != null) {
                        storage.setString(key, s);
                    }
                    parseConfig(s);
                }
            }
        });
    }
}
