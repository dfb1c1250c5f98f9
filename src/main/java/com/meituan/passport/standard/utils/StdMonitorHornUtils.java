/*
 * Holds the sampling rates and switches for passport monitoring in a static config and keeps it in
 * step with a remote Horn key. registerHorn does its work once per process: it first applies the
 * copy saved in local storage, then registers for updates, each of which is saved and parsed.
 * Rates are integers out of 100000.
 */
package com.meituan.passport.standard.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.android.singleton.ContextSingleton;
import com.meituan.passport.standard.pojo.StdMonitorHornBean;

public class StdMonitorHornUtils {
    /**
     * Callers read fields straight from this reference, and parseConfig swaps in a new object
     * instead of updating this one.
     */
    public static StdMonitorHornBean config = new StdMonitorHornBean();

    static {
        config.stdLogout = 100000;
        config.stdRequestOversize = 100000;
        config.stdRequestHitTime = 100000;
        config.stdRequestNotHitTime = 10;
        config.stdResponseHitTime = 100000;
        config.stdResponseNotHitTime = 10;
        config.stdRequestUrl = 10;
        config.stdResponseUrl = 10;
    }

    /**
     * e.g. 100000 gives 1.0 and 10 gives 0.0001.
     */
    public static double toRate(int samplingRate) {
        return samplingRate/100000.0;
    }

    public static boolean initialized = false;
    public static void parseConfig(String result) {
        if (!TextUtils.isEmpty(result)) {
            try {
                StdMonitorHornBean stdMonitorHornBean = ((new Gson()).fromJson((new JsonParser()).parse(result), StdMonitorHornBean.class));
                if (stdMonitorHornBean != null) {
                    // The whole object is replaced, so the static-block values are not kept for
                    // fields the JSON leaves out; if parsing throws, the previous config stays.
                    config = stdMonitorHornBean;
                }
                LoganManager.log("parseConfigResult:", "" + config.toString(), "");
            } catch (Exception e) {
                LoganManager.log("parseConfigResult,", "Exception e=" + e, "");
            }
        }
    }

    public static void registerHorn() {
        if (initialized) {
            return;
        }
        // Set before any work, so later and nested calls return at once.
        initialized = true;
        LoganManager.log("StdMonitorHornUtils.registerHorn", "", "");
        CIPStorageCenter storageCenter = CipStorageUtils.getStorageCenter(ContextSingleton.context, "global_mt_passport_standard");
        if (storageCenter != null) {
            String result = storageCenter.getString("passport_std_monitor_config", "");
            parseConfig(result);
        }

        Horn.register("passport_std_monitor_config", new HornCallback() {
            @Override
            public void onChanged(boolean b, final String result) {
                // Ignores unsuccessful or empty updates, so an empty result never overwrites the
                // stored config.
                if (!b || TextUtils.isEmpty(result)) {
                    return;
                }
                if (storageCenter != null) {
                    storageCenter.setString("passport_std_monitor_config", result);
                }
                parseConfig(result);
            }
        });
    }

}
