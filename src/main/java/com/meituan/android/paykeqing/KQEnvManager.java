/*
 * Holds the process-wide app context, host-supplied configuration and debug flag in one lazily
 * created instance, read through static getters by the rest of the package. init fills them only
 * on its first call with a non-null context, turns on debug mode for debug builds or one named
 * channel, triggers a config fetch, and wires the login and foreground/background listeners. The
 * getters return null until init has run.
 */
package com.meituan.android.paykeqing;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.metricx.helpers.AppBus;
import com.meituan.android.paybase.utils.AppUtils;
import com.meituan.android.paykeqing.horn.KQHornManager;
import com.meituan.android.paykeqing.utils.AppStatusUtils;

public final class KQEnvManager {
    public Context appContext;
    public KQConfig config;
    public boolean debugMode;

    public static class Inner {
        public static final KQEnvManager instance = new KQEnvManager();
    }

    /**
     * Implemented by the host app; KQReporter calls these getters each time it builds a report, so
     * reports carry the values current at that moment.
     */
    public interface KQConfig {
        String getAppName();

        String getAppVersionName();

        String getChannel();

        String getCityId();

        String getOsVersion();

        String getPaySDKVersion();

        String getPlatform();

        String getUserId();

        String getUserToken();

        String getUuid();

        void handleLoginObserver(LoginObserver loginObserver);
    }

    public interface LoginObserver {
        void onLoginStateChanged(boolean z);
    }

    public static KQConfig getConfig() {
        return Inner.instance.config;
    }

    public static boolean isDebugMode() {
        return Inner.instance.debugMode;
    }

    public static Context getContext() {
        return Inner.instance.appContext;
    }

    public static String getAppPackageName() {
        KQEnvManager kQEnvManager = Inner.instance;
        // In debug mode a fixed package name is returned instead of the one read from the context.
        return kQEnvManager.debugMode ? "com.sankuai.meituan" : kQEnvManager.appContext.getPackageName();
    }

    public static void init(Context context, KQConfig kQConfig) {
        if (context == null) {
            return;
        }
        KQEnvManager kQEnvManager = Inner.instance;
        // Both fields must still be null, so any call after a successful one is ignored and the
        // first context and config stay in place.
        if (kQEnvManager.appContext == null && kQEnvManager.config == null) {
            kQEnvManager.appContext = context.getApplicationContext();
            kQEnvManager.config = kQConfig;
            // Debug mode also switches the remote config library into debug for the key it
            // fetches.
            if (AppUtils.isDebug() || TextUtils.equals("meituaninternaltest", kQEnvManager.config.getChannel())) {
                kQEnvManager.debugMode = true;
                Horn.debug(kQEnvManager.appContext, "kq_project_config", true);
            }
            KQHornManager.fetchConfig();
            // The config is fetched again on every login state change, in either direction,
            // because the observer ignores its argument.
            kQEnvManager.config.handleLoginObserver(new LoginObserver() {
                @Override // com.meituan.android.paykeqing.KQEnvManager.LoginObserver
                public final void onLoginStateChanged(boolean z) {
                    KQHornManager.fetchConfig();
                }
            });
            // These two listeners keep AppStatusUtils.inForeground in step with the app's moves
            // between background and foreground.
            AppBus.getInstance().registerBackgroundListener(new AppBus.OnBackgroundListener() {
                @Override // com.meituan.android.common.metricx.helpers.AppBus.OnBackgroundListener
                public final void onBackground() {
                    AppStatusUtils.inForeground = false;
                }
            });
            AppBus.getInstance().registerForegroundListener(new AppBus.OnForegroundListener() {
                @Override // com.meituan.android.common.metricx.helpers.AppBus.OnForegroundListener
                public final void onForeground() {
                    AppStatusUtils.inForeground = true;
                }
            });
        }
    }
}
