/*
 * Holds the app-wide objects handed over by an AppAdapter: the application Context, the
 * environment provider, the loader config and the service, bridge and plugin managers. It also
 * holds a GlobalStorageImpl it creates itself. The constructor reads each piece from the adapter
 * once. The environment, config and storage fields are final. The three managers may still be null
 * afterwards, and their getters fill them lazily from the shared Neo.appContext on first request.
 */
package com.meituan.android.neohybrid.framework.context;

import android.content.Context;

import com.meituan.android.neohybrid.framework.Neo;
import com.meituan.android.neohybrid.framework.app.GlobalStorageImpl;
import com.meituan.android.neohybrid.protocol.app.AppAdapter;
import com.meituan.android.neohybrid.protocol.app.AppEnvProvider;
import com.meituan.android.neohybrid.protocol.app.AppLoaderConfig;
import com.meituan.android.neohybrid.protocol.app.GlobalStorage;
import com.meituan.android.neohybrid.protocol.bridge.BridgeManager;
import com.meituan.android.neohybrid.protocol.context.AppContext;
import com.meituan.android.neohybrid.protocol.plugin.PluginManager;
import com.meituan.android.neohybrid.protocol.services.ServiceManager;

public class AppContextImpl implements AppContext {

    public final Context applicationContext;
    public final AppEnvProvider appEnvProvider;
    public final AppLoaderConfig appLoaderConfig;
    public final GlobalStorageImpl globalStorage;
    public ServiceManager serviceManager;
    public BridgeManager bridgeManager;
    public PluginManager pluginManager;
    public final java.util.Map<String, Object> requestTraces = new java.util.concurrent.ConcurrentHashMap<>();

    /**
     * Each AppAdapter getter is called exactly once here; a manager the adapter returns as null
     * stays null until its getter runs.
     */
    public AppContextImpl(Context context, AppAdapter appAdapter){
        this.applicationContext = context;

        // appEnv
        this.appEnvProvider = appAdapter.getAppEnv();

        // appLoaderConfig
        this.appLoaderConfig = appAdapter.getAppConfig();

        // service
        this.serviceManager = appAdapter.getServiceManager();

        // bridge
        this.bridgeManager = appAdapter.getBridgeManager();
        this.pluginManager = appAdapter.getPluginManager();

        // Global storage always comes from here, never from the adapter, so each AppContextImpl
        // instance has its own store.
        this.globalStorage = new GlobalStorageImpl();
    }

    @Override
    public final ServiceManager getServiceManager(){
        // A null manager is looked up on Neo.appContext and cached in the field, so later calls
        // skip the lookup; the bridge and plugin getters follow the same pattern.
        if(this.serviceManager == null){
            this.serviceManager = Neo.appContext.getServiceManager();
        }
        return this.serviceManager;
    }

    @Override
    public final AppEnvProvider getAppEnvProvider() {
        return this.appEnvProvider;
    }

    @Override
    public final AppLoaderConfig getAppLoaderConfig() {
        return this.appLoaderConfig;
    }

    @Override
    public final Context getApplicationContext(){
        return this.applicationContext;
    }

    @Override
    public final GlobalStorage getGlobalStorage() {
        return this.globalStorage;
    }

    @Override
    public final BridgeManager getBridgeManager() {
        if(this.bridgeManager == null){
            this.bridgeManager = Neo.appContext.getBridgeManager();
        }
        return this.bridgeManager;
    }

    @Override
    public final PluginManager getPluginManager() {
        if(this.pluginManager == null){
            this.pluginManager = Neo.appContext.getPluginManager();
        }
        return this.pluginManager;
    }
}
