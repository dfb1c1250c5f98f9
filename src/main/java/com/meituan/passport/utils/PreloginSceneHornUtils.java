/*
 * Holds the prelogin switches for one-key phone login and keeps them in step with a remote Horn
 * config. The static defaults apply until registerHorn runs. It first loads the last config saved
 * in passport storage, then registers a callback that saves and applies each new config. Both
 * paths go through parseConfigResult, which swaps the shared hornBean and, for a fresh config
 * only, may start a prelogin.
 */
package com.meituan.passport.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.passport.Config;
import com.meituan.passport.pojo.PreloginHornBean;

public class PreloginSceneHornUtils {
    /**
     * Read by other code as the current switches; each parsed config replaces it whole, so the
     * defaults below last only until the first config parses.
     */
    public static PreloginHornBean hornBean;
    public static boolean hornRegistered;

    static {
        PreloginHornBean bean = new PreloginHornBean();
        hornBean = bean;
        bean.networkChangeIsCouldGetPhoneNum = false;
        hornBean.beginGetOneKeyPhoneNum = false;
        hornBean.enableConcurrentPrelogin = true;
        hornBean.unicom_frequency = -1L;
        hornBean.mobile_frequency = -1L;
        hornBean.telecom_frequency = -1L;
        hornBean.disableChangeUserPrelogin = false;
        hornBean.disableReportGetPhoneNum = false;
        hornRegistered = false;
    }

    public PreloginSceneHornUtils() {
    }

    public static void parseConfigResult(String config, boolean fromCache) {
        // An empty or null config, such as the empty cached value before any config was saved,
        // leaves the current bean untouched and logs nothing; a parse failure is caught and
        // logged, and the old bean is kept.
        if (!TextUtils.isEmpty(config)) {
            try {
                PreloginHornBean bean = new Gson().fromJson(
                        new JsonParser().parse(config), PreloginHornBean.class);
                if (bean != null) {
                    hornBean = bean;
                    // A fresh config from Horn may ask to start fetching the phone number right away
                    if (!fromCache && bean.beginGetOneKeyPhoneNum) {
                        ServiceLoaderUtils.preLogin("horn_account_isCouldGetPhoneNum", null);
                    }
                }

                if (Config.isDebug()) {
                    System.out.println(
                            "LoginActivity-->parseConfigResult:" + hornBean.toString());
                }
                LoganManager.logTagged("parseConfigResult:", hornBean.toString(), "");
            } catch (Exception e) {
                LoganManager.logTagged("parseConfigResult,", "Exception e=" + e, "");
            }

        }
    }

    public static void registerHorn() {
        // The flag is set before any work, so later calls return at once and registration is
        // attempted a single time.
        if (!hornRegistered) {
            hornRegistered = true;
            LoganManager.logTagged("PreloginSceneHornUtils.registerHorn",
                    "", "");
            CIPStorageCenter storage = CommonUtil.getPassportStorage();
            String cached = null;
            if (storage != null) {
                cached = storage.getString(
                        "android_account_isCouldGetPhoneNum", "");
            }

            // The cached value is parsed with fromCache true, so replaying a saved config never
            // starts a prelogin; only a live update can.
            parseConfigResult(cached, true);
            Horn.register("android_account_isCouldGetPhoneNum",
                    new HornCallback() {
                        @Override
                        public void onChanged(boolean enabled, String result) {
                            // Disabled or empty updates are ignored; a valid one is stored first
                            // so the next registerHorn replays it, then applied.
                            if (enabled && !TextUtils.isEmpty(result)) {
                                if (storage != null) {
                                    storage.setString(
                                            "android_account_isCouldGetPhoneNum",
                                            result);
                                }

                                PreloginSceneHornUtils.parseConfigResult(
                                        result, false);
                            }

                        }
                    });
        }

    }
}
