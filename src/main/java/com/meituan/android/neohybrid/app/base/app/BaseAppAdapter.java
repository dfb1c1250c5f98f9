/*
 * Gives every app adapter one service, bridge and plugin manager, each created with the adapter
 * and handed out through final getters, so subclasses cannot swap them.
 */
package com.meituan.android.neohybrid.app.base.app;

import com.meituan.android.neohybrid.app.base.bridge.BridgeManagerImpl;
import com.meituan.android.neohybrid.app.base.plugin.PluginManagerImpl;
import com.meituan.android.neohybrid.app.base.service.ServiceManagerImpl;
import com.meituan.android.neohybrid.protocol.app.AppAdapter;
import com.meituan.android.neohybrid.protocol.bridge.BridgeManager;
import com.meituan.android.neohybrid.protocol.plugin.PluginManager;
import com.meituan.android.neohybrid.protocol.services.ServiceManager;

public abstract class BaseAppAdapter implements AppAdapter {
    /**
     * These are public and final, so callers reach the same instances either directly or through
     * the getters.
     */
    public final ServiceManagerImpl serviceManager = new ServiceManagerImpl();
    public final BridgeManagerImpl bridgeManager = new BridgeManagerImpl();
    public final PluginManagerImpl pluginManager = new PluginManagerImpl();

    @Override
    public final ServiceManager getServiceManager() {
        return serviceManager;
    }

    @Override
    public final BridgeManager getBridgeManager() {
        return bridgeManager;
    }

    @Override
    public final PluginManager getPluginManager() {
        return pluginManager;
    }
}
