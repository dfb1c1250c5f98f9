package com.meituan.android.neohybrid.protocol.app;

import com.meituan.android.neohybrid.protocol.bridge.BridgeManager;
import com.meituan.android.neohybrid.protocol.plugin.PluginManager;
import com.meituan.android.neohybrid.protocol.services.ServiceManager;

/**
 * APP 提供的数据、API、服务、组件
 * 由业务方初始化，并提供给 NeoHybrid
 */

public interface AppAdapter {

    /**
     * 提供 APP 的环境变量
     */
    AppEnvProvider getAppEnv();

    /**
     * 提供 APP 的一些系统服务
     */
    ServiceManager getServiceManager();

    /**
     * 提供 APP 的可以与 JS 交互的 Bridge API
     */
    BridgeManager getBridgeManager();
    
    /**
     * 提供 APP 的插件
     */
    PluginManager getPluginManager();
    
    /**
     * 提供 APP 的配置项
     */
    AppLoaderConfig getAppConfig();
    
}
