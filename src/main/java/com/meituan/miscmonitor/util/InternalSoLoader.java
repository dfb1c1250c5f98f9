/*
 * Loads the native libraries the monitor needs, succeeding at most once per process. A call first
 * loads the system log library. Then, only while NativeTools.initState is still 1000, it loads the
 * native-tools library and initializes its hook in automatic mode with debug off, recording 1001,
 * 1002 or 1003. Last it loads the monitor library through the plugin's loader or
 * System.loadLibrary and stores the outcome in loaded and loadedFlag. A failed call leaves
 * loadedFlag false, so the next call tries again, but the native-tools step is not repeated once
 * its state has left 1000.
 */
package com.meituan.miscmonitor.util;

import androidx.annotation.NonNull;

import com.meituan.android.common.metricx.Config;
import com.meituan.android.common.metricx.ILibLoader;
import com.meituan.android.common.metricx.NativeTools;
import com.meituan.android.common.metricx.bytehook.ByteHookConfig;
import com.meituan.android.common.metricx.utils.SoLoadUtils;
import com.meituan.android.common.metricx.utils.XLog;
import com.meituan.metrics.IMetricsPluginConfig;

import java.util.concurrent.atomic.AtomicBoolean;

public class InternalSoLoader {

    public static boolean loaded = false;
    public static AtomicBoolean loadedFlag = new AtomicBoolean(false);

    /**
     * Synchronized on the class, so concurrent callers wait and then see the flag set by the first
     * success; a null pluginConfig always yields false.
     */
    public synchronized static boolean loadNativeLibs(IMetricsPluginConfig pluginConfig) {

        if (loadedFlag.get()) {
            return true;
        }

        try {
            System.loadLibrary("log");
        } catch (Throwable ignore) {

        }
        Config configurator = new Config() {
            @NonNull
            @Override
            public ByteHookConfig getByteHookConfig() {
                ByteHookConfig.Builder builder = new ByteHookConfig.Builder();
                builder.mode = ByteHookConfig.Mode.AUTOMATIC;
                builder.debugEnabled = false;
                ByteHookConfig config = new ByteHookConfig();
                config.mode = builder.mode;
                config.debugEnabled = builder.debugEnabled;
                return config;
            }
        };
        // Also writes loaded as a side effect, which the monitor-library step below overwrites.
        ILibLoader libLoader = new ILibLoader() {
            @Override
            public boolean loadLibrary(String name) {
                loaded = SoLoadUtils.load(name, null) == SoLoadUtils.LoadStat.SUCCESS;
                return loaded;
            }
        };

        // 1000: not loaded yet, 1001: initialized, 1002: library load failed, 1003: init failed
        if (NativeTools.initState == 1000) {
            boolean nativeToolsLoaded;
            try {
                nativeToolsLoaded = libLoader.loadLibrary("metricx_nativetools");
            } catch (Throwable throwable) {
                nativeToolsLoaded = false;
            }
            if (!nativeToolsLoaded) {
                NativeTools.initState = 1002;
            } else {
                try {
                    NativeTools.hook.init(configurator.getByteHookConfig());
                    NativeTools.initState = 1001;
                } catch (Throwable throwable) {
                    NativeTools.initState = 1003;
                }
            }
        }

        if (pluginConfig != null) {
            try {
                if (pluginConfig.getLibLoader() == null) {
                    // With no custom loader the system loads the library; reaching the next line
                    // means the load succeeded.
                    System.loadLibrary("metricx_monitor");
                    loaded = true;
                } else {
                    loaded = pluginConfig.getLibLoader().loadLibrary("metricx_monitor");
                }
            } catch (Throwable throwable) {
                loaded = false;
            }
        } else {
            loaded = false;
        }

        loadedFlag.set(loaded);

        XLog.log("Metrics.InternalSoLoader", "load res: " + loaded);
        return loaded;
    }
}
