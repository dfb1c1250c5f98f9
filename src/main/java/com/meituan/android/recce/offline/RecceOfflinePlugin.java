/*
 * Plugin whose init sets up offline-bundle configuration. init builds a single setup task and runs
 * it on a Jarvis executor when called on the main thread, or inline otherwise, so the setup work
 * stays off the UI thread. The task initialises the first RecceI18nPlugin service if one is
 * registered. It then registers Horn config handlers for the version blacklist and the hash list,
 * refreshes the offline Horn config, and adds a locale listener that refreshes it again whenever
 * the region changes.
 */
package com.meituan.android.recce.offline;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.meituan.android.recce.RecceConfig;
import com.meituan.android.recce.ReccePlugin;
import com.meituan.android.recce.ReccePluginImp;
import com.meituan.android.recce.utils.HornConfigSecurity;
import com.meituan.android.recce.utils.UiThreadUtil;
import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.meituan.serviceloader.ServiceLoader;

import java.util.ArrayList;
import java.util.List;

public class RecceOfflinePlugin extends ReccePluginImp {
    @Override
    public final void init(final Context context) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(null)) {
                    checkRecceI18nPlugin(context);
                }

                //注册黑名单更新
                RecceOfflineBlackVersionsHorn blackVersionsHorn = RecceOfflineBlackVersionsHorn.getInstance();
                HornConfigSecurity.registerHornConfig(context, "recce_offline_black_versions_bundles",
                        new RecceOfflineBlackVersionsHorn.BlackVersionsType(), null,
                        new RecceOfflineBlackVersionsHorn.BlackVersionsCallback(blackVersionsHorn, context));
                // Refreshed once here at setup; the listener below repeats this on each region
                // change.
                RecceOfflineManager.refreshHornConfig(context);
                //注册 hash 列表更新
                HornConfigSecurity.registerHornConfig(context, "recce_offline_hash_list", new RecceHashHornManager.HashConfigType(), null,
                        new RecceHashHornManager.HashConfigCallback(context));
                //语言改变时，需要更新一次 HornConfig 来实时应用不同的语言
                RecceConfig.OnLocaleChangeListener listener = new RecceConfig.OnLocaleChangeListener() {
                    @Override
                    public void onRegionChange(String region) {
                        RecceOfflineManager.refreshHornConfig(context);
                    }
                };
                ArrayList listeners = RecceConfig.unusedList;
                if (!listeners.contains(listener)) {
                    listeners.add(listener);
                }
            }

        };
        if (UiThreadUtil.isOnMainThread()) {
            Jarvis.obtainExecutor().execute(task);
        } else {
            task.run();
        }
    }

    /**
     * Only the first registered RecceI18nPlugin instance is initialised; when none is found, only
     * a debug log is written and setup continues.
     */
    private static void checkRecceI18nPlugin(Context context) {
        List<ReccePlugin> reccePlugins = ServiceLoader.getServiceInstances(ReccePlugin.class, "RecceI18nPlugin", null);
        if (reccePlugins == null || reccePlugins.size() == 0) {
            Log.d("RecceOfflinePlugin", "当前 App 没有集成 recce-i18n");
        } else {
            ReccePlugin plugin = reccePlugins.get(0);
            plugin.init(context);
        }
    }

    @Override
    public final String[] getSupportedContainers() {
        // An empty array: this plugin declares no supported containers.
        return new String[0];
    }

    @Override
    public final String getPluginName() {
        return "RecceOfflinePlugin";
    }

    @Override
    public final String getPluginVersion() {
        return "1.0.0";
    }
}
