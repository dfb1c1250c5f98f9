/*
 * Reports login-token checks to Babel at a remotely set sample rate. The rate comes from a Horn
 * config key whose JSON is cached in passport storage: the first getSampleRate call parses the
 * cached copy and subscribes to updates, each stored and reparsed into the shared config. Until a
 * value parses, config holds a fresh IsLoginMonitorBean's defaults.
 */
package com.meituan.passport.utils;

import android.app.Activity;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.passport.pojo.IsLoginMonitorBean;
import com.meituan.passport.standard.utils.BabelUtil;

import java.util.HashMap;
import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * IsLoginMonitor 工具类
 */
public class IsLoginMonitorUtils {

    public static final Random random = new Random(100000);

    public static IsLoginMonitorBean config = new IsLoginMonitorBean();
    public static boolean registered = false;
    public static final AtomicBoolean checkEnabled = new AtomicBoolean(true);
    /**
     * 获取采样率
     */
    public static int getSampleRate() {
        registerHorn();
        return config.sampleRate;
    }

    /**
     * Empty input, a null Gson result or a parse exception, which is only logged, all leave the
     * previous config in place.
     */
    public static void parseConfig(String hornResult) {
        if (TextUtils.isEmpty(hornResult)) {
            return;
        }

        try {
            JsonParser jsonParser = new JsonParser();
            IsLoginMonitorBean hornBean = new Gson().fromJson(jsonParser.parse(hornResult), IsLoginMonitorBean.class);
            if (hornBean != null) {
                config = hornBean;
            }
            LoganManager.logTagged("IsLoginMonitorUtils.parseConfigResult", "hornBean =" + config.toString(), "");

        } catch (Exception e) {
            LoganManager.logTagged("IsLoginMonitorUtils.parseConfigResult", "Exception e=" +e, "");
        }
    }

    public static void registerHorn() {
        if (registered) {
            return;
        }
        // Set first, so the Horn callback is registered only once per process.
        registered = true;
        final CIPStorageCenter storage = CommonUtil.getPassportStorage();
        final String key = "passport_islogin_monitor_Android";
        String hornResult = null;
        LoganManager.logTagged("IsLoginMonitorUtils.registerHorn", "", "");
        if (storage != null) {
            hornResult = storage.getString(key, "");
        }
        // Reading the cached copy first lets the sample rate reflect the last stored value before
        // Horn reports a change.
        parseConfig(hornResult);
        Horn.register(key, new HornCallback() {
            @Override
            public final void onChanged(boolean b, final String s) {
                // Only a changed, non-empty value is cached and applied.
                if (b && !TextUtils.isEmpty(s)) {
                    if (storage != null) {
                        storage.setString(key, s);
                    }
                    parseConfig(s);
                }
            }
        });
    }

    /**
     * 上报结果数据
     */
    public static void reportTokenCheck(int isTokenValid) {
        HashMap<String, Object> params = new HashMap<>();
        Activity activity = PassportLifeCycleCallbacks.getInstance().getCurrentActivity();

        params.put("isTokenValid", String.valueOf(isTokenValid));
        // Names the activity in front at report time, or an empty string when none is tracked.
        params.put("fromModule", activity != null ? activity.getClass().getName() : "");
        // The config gives the rate per hundred thousand: 5000 becomes 0.05.
        double sampleRate = getSampleRate()/100000.0;//采样率
        BabelUtil.reportSampled("biz_passport_is_Login_token_check", params, 1.0, params, sampleRate);
    }
}
