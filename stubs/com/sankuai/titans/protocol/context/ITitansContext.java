// Stand-in for Titans' global context (web container engine).
package com.sankuai.titans.protocol.context;

import com.sankuai.titans.protocol.services.IServiceManager;


public interface ITitansContext {
    AppInfo getAppInfo();

    IServiceManager getServiceManager();

    interface AppInfo {
        boolean isDebugMode();
    }
}
