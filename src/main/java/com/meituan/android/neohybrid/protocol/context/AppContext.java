/*
 * Gives application-wide access to the Android application context and to shared facilities. These
 * are the environment provider, the loader configuration, global storage, and the plugin, bridge
 * and service managers. ContainerContext hands one out through its deprecated getAppContext.
 */
package com.meituan.android.neohybrid.protocol.context;

import android.content.Context;

import com.meituan.android.neohybrid.protocol.app.AppEnvProvider;
import com.meituan.android.neohybrid.protocol.app.AppLoaderConfig;
import com.meituan.android.neohybrid.protocol.app.GlobalStorage;
import com.meituan.android.neohybrid.protocol.bridge.BridgeManager;
import com.meituan.android.neohybrid.protocol.plugin.PluginManager;
import com.meituan.android.neohybrid.protocol.services.ServiceManager;

public interface AppContext {

    Context getApplicationContext();

    AppEnvProvider getAppEnvProvider();

    AppLoaderConfig getAppLoaderConfig();

    GlobalStorage getGlobalStorage();

    PluginManager getPluginManager();

    BridgeManager getBridgeManager();

    ServiceManager getServiceManager();
}
