/*
 * Starts the SDK once per process. It builds the app context, initializes the service manager and
 * then the plugin manager, and registers a business config key. It then notifies the plugins
 * returned by the plugin manager that the SDK is ready.
 */
package com.meituan.android.neohybrid.framework;

import android.content.Context;
import android.util.Log;

import com.google.gson.JsonObject;
import com.meituan.android.neohybrid.framework.context.AppContextImpl;
import com.meituan.android.neohybrid.framework.lifecycle.AppLifecycleObservable;
import com.meituan.android.neohybrid.protocol.app.AppAdapter;

import java.util.concurrent.atomic.AtomicBoolean;

public class Neo {
    public static AppContextImpl appContext;

    /**
     * Set before any work runs, so later calls return at once even if the first attempt threw and
     * left appContext null or partly set up.
     */
    public static final AtomicBoolean initialized = new AtomicBoolean(false);

    public static synchronized void init(Context context, AppAdapter appAdapter) {
        if (initialized.compareAndSet(false, true)) {
            try {
                if (context == null) {
                    throw new RuntimeException("init neo, context or appAdapter must not null");
                }
                Log.d("【neo】", "init neo sdk");

                appContext = new AppContextImpl(context, appAdapter);

                // Services are initialized before plugins, and the config service is used only
                // after both.
                appContext.getServiceManager().init();

                appContext.getPluginManager().init();

                appContext.getServiceManager().getConfigService().register("neo_container_business_config_android", JsonObject.class);

                new AppLifecycleObservable(appContext, appContext.getPluginManager().getPlugins(null)).notifyNeoReady();
            } catch (Exception e) {
                Log.e("【neo】", "init neo sdk Exception:" + e);
            }

        }
    }

    @Deprecated
    public static class SchemeBuilder {

    }
}
