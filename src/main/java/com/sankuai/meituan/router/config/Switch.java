/*
 * Keeps the router-optimization switch flags in static fields loaded from a CIPStorageCenter
 * store. init keeps the application context, registers a Horn callback that writes the enable flag
 * and sample rate into the store when remote config arrives, stores the current A/B strategy, then
 * tries a load. loadFromStorage fills the static fields once and only off the main thread.
 * isOptimizeEnabled needs both the enable flag and a strategy containing "B1".
 */
package com.sankuai.meituan.router.config;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.sankuai.meituan.abtestv2.ABTestV2Factory;

import org.json.JSONObject;

public class Switch {
    private static final String CIPS_NAME = "router_opt_switch_cips";
    private static final String KEY_ENABLE = "enableRouterOptimize";
    private static final String KEY_SAMPLE = "reportSampleRate";

    public static volatile boolean initialized;
    public static Context appContext;
    public static volatile boolean routerOptimizeEnabled;
    public static volatile double reportSampleRate;
    public static volatile String abStrategy;

    /**
     * Before a background load has run, the fields hold their defaults (false and null), so this
     * returns false.
     */
    public static boolean isOptimizeEnabled() {
        loadFromStorage();
        return routerOptimizeEnabled && abStrategy != null && abStrategy.contains("B1");
    }

    public static void init(Context context) {
        if (appContext == null && context != null && context.getApplicationContext() != null) {
            appContext = context.getApplicationContext();
        }

        // Without a context, nothing is registered or loaded.
        if (appContext == null) return;

        Horn.register("router_opt_switch", new HornCallback() {
            @Override
            public final void onChanged(boolean ok, String data) {
                // Malformed JSON and storage errors are swallowed; missing keys are written as
                // false and 0.0.
                if (ok && !TextUtils.isEmpty(data)) {
                    try {
                        JSONObject json = new JSONObject(data);
                        CIPStorageCenter cips = CIPStorageCenter.instance(appContext, CIPS_NAME);
                        cips.setBoolean(KEY_ENABLE, json.optBoolean(KEY_ENABLE, false));
                        cips.setDouble(KEY_SAMPLE, json.optDouble(KEY_SAMPLE, 0.0));
                    } catch (Throwable e) {
                    }
                }
            }
        });

        String abStrat = ABTestV2Factory.getInstance(appContext).getStrategy("ab_arena_router_optimize");
        // An empty strategy is not stored, so a value stored earlier stays in effect.
        if (!TextUtils.isEmpty(abStrat)) {
            CIPStorageCenter.instance(appContext, CIPS_NAME).setString("ab_arena_router_optimize", abStrat);
        }

        loadFromStorage();
    }

    // 仅在非主线程从存储中读取一次开关配置
    public static void loadFromStorage() {
        // Double-checked locking on the constant name string, with initialized volatile. On the
        // main thread it returns without loading and without setting initialized, so a later
        // background call can still load; once loaded, later store writes are not re-read.
        if (!initialized) {
            if (appContext != null) {
                synchronized (CIPS_NAME) {
                    if (Looper.getMainLooper().getThread() != Thread.currentThread()) {
                        if (!initialized) {
                            if (appContext != null) {
                                CIPStorageCenter cips = CIPStorageCenter.instance(appContext, CIPS_NAME);
                                routerOptimizeEnabled = cips.getBoolean(KEY_ENABLE, false);
                                reportSampleRate = cips.getDouble(KEY_SAMPLE, 0.0);
                                abStrategy = cips.getString("ab_arena_router_optimize", "");
                                initialized = true;
                            }
                        }
                    }
                }
            }
        }
    }
}
