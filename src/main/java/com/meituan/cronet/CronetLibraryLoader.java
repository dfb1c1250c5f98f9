/*
 * Loads the Cronet native library once per process. When the config asks for a dynamically
 * delivered so and a path is available, that is tried first; otherwise the preset library is
 * loaded. When no dynamic path exists, it starts a one-at-a-time background download through
 * DynLoader and still falls back to the preset library in the same call. After a successful load,
 * native services are initialised unless the config blocks engine init. init stores the
 * application context that loadCronet needs, and loadLibrary lets the engine builder trigger the
 * same load.
 */
package com.meituan.cronet;

import android.annotation.SuppressLint;
import android.content.Context;

import com.meituan.android.loader.DynLoader;
import com.meituan.android.loader.DynLoaderDownloadCallBack;
import com.meituan.android.loader.DynLoaderInitListener;
import com.meituan.android.loader.DynParams;
import com.meituan.android.soloader.SoLoader;
import com.meituan.cronet.config.ConfigBean;
import com.meituan.cronet.config.CronetConfig;
import com.meituan.cronet.util.CronetUtils;
import com.meituan.cronet.util.Logger;

import java.util.ArrayList;

import org.chromium.meituan.net.d_2;

public class CronetLibraryLoader extends d_2.a_2.a_3 {

    /**
     * Set true only after a successful load. A failed preset load leaves it false, so a later call
     * tries again.
     */
    public static volatile boolean loaded = false;
    /**
     * Guards against starting a second download while one is in flight; both download callbacks
     * clear it.
     */
    public static volatile boolean downloading = false;
    public static volatile Context appContext;

    @SuppressLint("UnsafeDynamicallyLoadedCode")
    public static void loadCronet() {
        // Fast path without the lock. The same check is repeated inside the lock so that two
        // racing callers load only once.
        if (loaded) {
            return;
        }

        synchronized (CronetLibraryLoader.class) {
            if (loaded) {
                return;
            }

            ConfigBean configBean = CronetConfig.loadConfig();
            if (configBean != null && configBean.useDynSo) {
                String libPath = null;
                // If init has not stored a context, no dynamic path can be looked up, and the
                // download branch is taken instead.
                if (appContext != null) {
                    libPath = CronetUtils.getCronetLibPath(appContext);
                }
                if (libPath != null) {
                    try {
                        System.load(libPath);
                        if (!CronetConfig.isEngineBlockInit()) {
                            CronetConfig.initNativeServices(appContext);
                        }
                        loaded = true;

                        Logger.logWarn("use cronet: dynamic");
                    } catch (Throwable e) {
                        Logger.logWarn("fail to use cronet: dynamic: " + e);
                    }
                    // A dynamic load that threw falls through to the preset library below.
                    if (loaded) {
                        return;
                    }
                } else {
                    // 动态库不可用时，在初始化完成后触发下载
                    DynLoader.init("cronet", new DynLoaderInitListener() {
                        @Override
                        public void onInitFinish() {
                            Logger.logWarn("dynloader init finished, timestamp:", System.currentTimeMillis());

                            if (!downloading) {
                                downloading = true;

                                ArrayList<String> upd_version = new ArrayList<String>();
                                upd_version.add("cronet_90_0_4402_0_12_26_400");

                                DynParams dynParams = new DynParams.DynParamsBuilder().params;
                                dynParams.soFileParams = upd_version;

                                DynLoader.toggleDownload(new DynLoaderDownloadCallBack() {
                                    @Override
                                    public void onDynDownloadSuccess() {
                                        Logger.logWarn("download so success");
                                        downloading = false;
                                    }

                                    @Override
                                    public void onDynDownloadFailure() {
                                        Logger.logWarn("download so failed");
                                        downloading = false;
                                    }
                                }, dynParams, false);
                            }
                        }
                    });
                }
            }

            // Reached when dynamic loading is off, unavailable or failed. A pending download does
            // not block this fallback.
            boolean presetReady = loadPresetSo();
            if (presetReady) {
                if (!CronetConfig.isEngineBlockInit()) {
                    CronetConfig.initNativeServices(appContext);
                }
                Logger.logWarn("use cronet: preset");
            } else {
                Logger.logWarn("fail to use cronet: preset");
            }
            loaded = presetReady;
        }
    }


    public static boolean loadPresetSo() {
        long start = System.currentTimeMillis();
        boolean ret = false;

        // The temp flag chooses DynLoader over SoLoader for the same library name. An exception
        // from SoLoader counts as a failure.
        if (CronetConfig.isTempFlagEnabled("use_dynloader_load")) {
            ret = DynLoader.load("cronet.90.0.4402.0");
        } else {
            try {
                SoLoader.j("cronet.90.0.4402.0", null);
                ret = true;
            } catch (Throwable ignore) {
            }
        }
        Logger.logWarn("loadPresentSo ret:", ret, " time:", (System.currentTimeMillis() - start));
        if (!ret) {
            // A failure is also recorded by setting CronetConfig.initState to 7.
            CronetConfig.initState = 7;
        }
        return ret;
    }

    public static void init(Context context) {
        if (context == null) {
            return;
        }
        appContext = context;
        loadCronet();
    }

    @Override
    public void loadLibrary(String libName) {
        loadCronet();
    }
}
