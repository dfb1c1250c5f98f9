/*
 * Plugs the Recce rendering engine into the Neo hybrid framework by starting it from two lifecycle
 * hooks: app readiness and each container's init. Both hooks call RecceInit.initRecce. It adapts
 * the app's environment provider into Recce's own, stores that provider and the application
 * context in RecceConfig's static fields, and initializes every service-loaded Recce module and
 * plugin. It then starts the A/B test config fetch. A RecceConfig.initialized flag, checked under
 * a class lock, turns repeated calls from either hook into no-ops after the first one completes.
 * No web-page lifecycle observer is supplied.
 */
package com.meituan.android.neohybrid.kernel.recce;

import android.content.Context;

import com.meituan.android.neohybrid.protocol.app.AppEnvProvider;
import com.meituan.android.neohybrid.protocol.context.AppContext;
import com.meituan.android.neohybrid.protocol.context.ContainerContext;
import com.meituan.android.neohybrid.protocol.lifecycle.AppLifeCycleObserver;
import com.meituan.android.neohybrid.protocol.lifecycle.AppLifeCycleObserverAdapter;
import com.meituan.android.neohybrid.protocol.lifecycle.ContainerLifeCycleObserver;
import com.meituan.android.neohybrid.protocol.lifecycle.ContainerLifeCycleObserverAdapter;
import com.meituan.android.neohybrid.protocol.lifecycle.WebPageLifeCycleObserver;
import com.meituan.android.neohybrid.protocol.plugin.NeoPlugin;
import com.meituan.android.recce.RecceAppEnvProvider;
import com.meituan.android.recce.RecceConfig;
import com.meituan.android.recce.abtest.RecceABTestHornManager;
import com.meituan.android.recce.dev.IRecceModule;
import com.sankuai.meituan.serviceloader.ServiceLoader;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.List;

public class ReccePlugin implements NeoPlugin {

    @Override
    public final AppLifeCycleObserver getAppLifeCycleObserver() {
        // Only onNeoReady is overridden; every other app lifecycle callback is left to the
        // adapter.
        return new AppLifeCycleObserverAdapter() {
            @Override
            public final void onNeoReady(AppContext appContext) {
                appContext.getServiceManager().getLoggerService().log("#onNeoReady: init Recce", "ReccePlugin");
                RecceInit.initRecce(appContext);
            }
        };
    }

    @Override
    public final ContainerLifeCycleObserver getContainerLifeCycleObserver() {
        // Calling initRecce for each container costs little after the first success, because the
        // initialized flag skips all work inside the lock.
        return new ContainerLifeCycleObserverAdapter() {
            @Override
            public final void onInit(ContainerContext containerContext) {
                containerContext.getAppContext().getServiceManager().getLoggerService().log("#onInit: init Recce", "ReccePlugin");
                RecceInit.initRecce(containerContext.getAppContext());
            }
        };
    }

    @Override
    public final WebPageLifeCycleObserver getWebPageLifeCycleObserver() {
        // This plugin offers no web-page lifecycle observer, so callers receive null.
        return null;
    }

    /**
     * Holds the process-wide Recce start-up routine shared by both lifecycle observers.
     */
    public static class RecceInit {

        public static void initRecce(AppContext appContext) {
            final AppEnvProvider envProvider = appContext.getAppEnvProvider();
            Context context = appContext.getApplicationContext();
            // Forwards each environment query to the Neo provider captured when this call ran,
            // except the network type and the no-cookie path, which are fixed.
            RecceAppEnvProvider recceAppEnvProvider = new RecceAppEnvProvider() {
                @Override
                public String getAppName() {
                    return envProvider.getAppName();
                }

                @Override
                public String getAppVersion() {
                    return envProvider.getAppVersion();
                }

                @Override
                public String getAppFlavor() {
                    return envProvider.getAppFlavor();
                }

                @Override
                public String getAppChannel() {
                    return envProvider.getAppChannel();
                }

                @Override
                public String getUserToken() {
                    return envProvider.getUserToken();
                }

                @Override
                public String getUserId() {
                    return envProvider.getUserId();
                }

                @Override
                public String getUuid() {
                    return envProvider.getUuid();
                }

                @Override
                public String getLatitude() {
                    return envProvider.getLatitude();
                }

                @Override
                public String getLongitude() {
                    return envProvider.getLongitude();
                }

                @Override
                public String getCityId() {
                    return envProvider.getCityId();
                }

                @Override
                public String getNetworkType() {
                    // Fixed value; the Neo provider is not consulted for the network type.
                    return "shark";
                }

                @Override
                public List<String> getNoCookiePath() {
                    // Null rather than an empty list, so Recce gets no no-cookie path list from
                    // this provider.
                    return null;
                }
            };
            WeakReference<Context> contextRef = RecceConfig.contextRef;
            // Recce is initialized only once per process
            synchronized (RecceConfig.class) {
                // The provider and context below are stored only on the first successful call, so
                // later containers keep the first call's provider and application context.
                if (!RecceConfig.initialized) {
                    RecceConfig.appEnvProvider = recceAppEnvProvider;
                    // Held weakly so that RecceConfig alone does not keep the application context
                    // reachable.
                    RecceConfig.contextRef = new WeakReference<>(context);
                    // Modules are initialized before plugins, and both loops run inside the lock,
                    // so another thread calling initRecce waits until the whole sequence has
                    // finished.
                    Iterator moduleIterator = ServiceLoader.getServiceInstances(IRecceModule.class, null, null).iterator();
                    while (moduleIterator.hasNext()) {
                        IRecceModule module = (IRecceModule) moduleIterator.next();
                        module.init();
                    }
                    Iterator pluginIterator = ServiceLoader.getServiceInstances(com.meituan.android.recce.ReccePlugin.class, null, null).iterator();
                    while (pluginIterator.hasNext()) {
                        com.meituan.android.recce.ReccePlugin plugin = (com.meituan.android.recce.ReccePlugin) pluginIterator.next();
                        plugin.init(context);
                    }
                    RecceABTestHornManager.INSTANCE.fetchABTestHornConfig(context);
                    // Set only after every module, plugin and the A/B fetch call have returned. If
                    // any of them throws, the flag stays false and the next call reruns the whole
                    // sequence, including steps that already succeeded.
                    RecceConfig.initialized = true;
                }
            }
        }
    }
}
