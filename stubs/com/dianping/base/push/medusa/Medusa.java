// Stands in for Medusa, the push SDK's live-activity client: its server is the maker's, so it keeps the app's ids and relays foreground/background to the registered listeners.
package com.dianping.base.push.medusa;

import android.content.Context;

public class Medusa {
    private static final Medusa INSTANCE = new Medusa();

    private volatile Context context;
    private volatile MedusaConfig config;
    private final AppInfo appInfo = new AppInfo();
    public volatile boolean foreground;

    /** The ids Medusa reports under, read from the app's config at init and on each refresh. */
    public static class AppInfo {
        volatile String unionId;
        volatile String userId;
        volatile String cityId;

        public String getUnionId() {
            return unionId;
        }

        public String getUserId() {
            return userId;
        }

        public String getCityId() {
            return cityId;
        }
    }

    public static Medusa getInstance() {
        return INSTANCE;
    }

    public void init(Context ctx, MedusaConfig medusaConfig) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        config = medusaConfig;
        refresh();
        medusaConfig.observeUserId();
        medusaConfig.observeCityId();
        medusaConfig.observeDeviceId();
        medusaConfig.registerLifecycleCallbacks();
    }

    public Context getContext() {
        return context;
    }

    public AppInfo getAppInfo() {
        return appInfo;
    }

    public void refresh() {
        MedusaConfig c = config;
        if (c != null) {
            appInfo.unionId = c.getDeviceId();
            appInfo.userId = c.getUserId();
            appInfo.cityId = c.getCityId();
        }
    }

    public void onForeground() {
        foreground = true;
        MedusaAppLifecycleManager manager = MedusaAppLifecycleManager.instance;
        if (manager != null) {
            for (AppLifecycleCallbacks callbacks : manager.listeners) {
                callbacks.onForeground();
            }
        }
    }

    public void onBackground() {
        foreground = false;
        MedusaAppLifecycleManager manager = MedusaAppLifecycleManager.instance;
        if (manager != null) {
            for (AppLifecycleCallbacks callbacks : manager.listeners) {
                callbacks.onBackground();
            }
        }
    }
}
