/*
 * Owns the list of ApiModule instances for one container and forwards container lifecycle calls
 * and events to them. The constructor first adds a built-in network-change module, then
 * instantiates every class registered under ApiModule's name in ServiceLoader, and gives each
 * module an MsiContext built from the portal's inner context. onCreate registers each module with
 * the global context and dispatcher, and onDestroy unregisters them. Resume, pause and events
 * reach only modules implementing the matching interfaces, and all of these calls run under one
 * lock.
 */
package com.meituan.msi.api;

import androidx.annotation.NonNull;

import com.meituan.msi.ApiPortal;
import com.meituan.msi.ApiPortalGlobalEnv;
import com.meituan.msi.bean.MsiContext;
import com.meituan.msi.dispather.IContainerEvent;
import com.meituan.msi.dispather.IMsiDispatcher;
import com.meituan.msi.lifecycle.IContainerLifeCycle;
import com.meituan.msi.log.ApiLog;
import com.meituan.msi.module.ApiModule;
import com.meituan.msi.module.OnNetworkChangedEvent;
import com.meituan.msi.parser.StringRequestParser;
import com.sankuai.meituan.serviceloader.ServiceLoader;

import java.util.ArrayList;
import java.util.Map;

public class ApiEventManager implements IContainerLifeCycle, IContainerEvent {

    /**
     * Serializes the lifecycle and event methods over modules; the constructor fills the list
     * without taking it.
     */
    public Object lock = new Object();

    /**
     * Holds the built-in module first, followed by the discovered modules in the order the service
     * map yields them.
     */
    public ArrayList<ApiModule> modules = new ArrayList<>();

    public ApiPortal.InnerContext innerContext;

    public IMsiDispatcher dispatcher;

    public IApiModuleListener moduleListener;

    public ApiEventManager(@NonNull ApiPortal.InnerContext innerContext, @NonNull IMsiDispatcher dispatcher,
                           ApiCallManager apiCallManager
    ) {
        this.innerContext = innerContext;
        this.dispatcher = dispatcher;
        this.moduleListener = null;
        //先加载系统预置的module
        modules.add(new OnNetworkChangedEvent(apiCallManager));
        // ServiceLoader is initialized only while its loaded flag is false; an init error is only
        // logged, and the lookup below still runs.
        if (!ServiceLoader.loaded) {
            ServiceLoader.init(ApiPortalGlobalEnv.context, new ServiceLoader.OnErrorListener() {
                @Override
                public void onError(Throwable throwable) {
                    ApiLog.e("init  ServiceLoader fail ");
                }
            });
        }
        // Looks up the implementations registered under ApiModule's fully qualified class name; a
        // null or empty map is only logged, which leaves the built-in module alone.
        Map<String, Map<String, String>> allServices1 = ServiceLoader.getAllServices();
        String moduleName = ApiModule.class.getName();
        Map<String, String> allService = allServices1.get(moduleName);
        if (allService == null || allService.size() == 0) {
            ApiLog.e("ApiModule  is empty ");

        } else {
            for (String name : allService.values()) {
                // Each class is built through its no-argument constructor; a class that cannot be
                // found or built is logged and skipped, so the others still load.
                try {
                    Class<?> aClass = Class.forName(name);
                    ApiModule module = (ApiModule) aClass.newInstance();
                    modules.add(module);
                } catch (ClassNotFoundException | IllegalAccessException | InstantiationException e) {
                    e.printStackTrace();
                }
            }
        }
        // Each module gets its own MsiContext with no hook or callback, wrapping a request created
        // from the inner context.
        for (ApiModule module : modules) {
            module.setMsiContext(new MsiContext(null, StringRequestParser.createApiRequest(this.innerContext), null));
        }
        if (moduleListener != null && modules.size() > 0) {
            for (ApiModule module : modules) {
                if (module != null) {
                    moduleListener.onCreateModule(module);
                }
            }
        }

    }


    /**
     * Registration passes the global context and this manager's dispatcher to each non-null
     * module.
     */
    @Override
    public final void onCreate() {
        synchronized (lock) {
            if (modules.size() > 0) {
                for (ApiModule module : modules) {
                    if (module != null) {
                        module.register(ApiPortalGlobalEnv.context, dispatcher);
                    }
                }
            }
        }

    }

    /**
     * Only modules that implement IContainerLifeCycle receive resume; the rest are passed over.
     */
    @Override
    public final void onResume() {
        synchronized (lock) {
            if (modules.size() > 0) {
                for (ApiModule module : modules) {
                    if (module instanceof IContainerLifeCycle) {
                        ((IContainerLifeCycle) module).onResume();
                    }
                }
            }
        }
    }

    @Override
    public final void onPause() {
        synchronized (lock) {
            if (modules.size() > 0) {
                for (ApiModule module : modules) {
                    if (module instanceof IContainerLifeCycle) {
                        ((IContainerLifeCycle) module).onPause();
                    }
                }
            }
        }
    }

    /**
     * Mirrors onCreate: each non-null module is unregistered with the same global context.
     */
    @Override
    public final void onDestroy() {
        synchronized (lock) {
            if (modules.size() > 0) {
                for (ApiModule module : modules) {
                    if (module != null) {
                        module.unRegister(ApiPortalGlobalEnv.context);
                    }
                }
            }
        }
    }


    /**
     * Every event goes to each module implementing IContainerEvent, under the same lock as the
     * lifecycle calls.
     */
    @Override
    public final void onEvent(String event, Object data) {
        synchronized (lock) {
            if (modules.size() > 0) {
                for (ApiModule module : modules) {
                    if (module instanceof IContainerEvent) {
                        ((IContainerEvent) module).onEvent(event, data);
                    }
                }
            }
        }
    }
}
