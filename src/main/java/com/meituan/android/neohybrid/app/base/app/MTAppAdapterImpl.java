/*
 * Adds the app environment and loader config to the base adapter. Both stay null until init stores
 * them, so getAppEnv and getAppConfig return useful values only after init has run.
 */
package com.meituan.android.neohybrid.app.base.app;

import com.meituan.android.neohybrid.framework.compat.MTAppAdapter;
import com.meituan.android.neohybrid.protocol.app.AppEnvProvider;
import com.meituan.android.neohybrid.protocol.app.AppLoaderConfig;

public class MTAppAdapterImpl extends BaseAppAdapter implements MTAppAdapter {
    public AppLoaderConfig appConfig;
    public AppEnvProvider appEnv;

    @Override
    public final AppEnvProvider getAppEnv() {
        return appEnv;
    }

    @Override
    public final AppLoaderConfig getAppConfig() {
        return appConfig;
    }

    @Override
    public final void init(AppEnvProvider provider, AppLoaderConfig config) {
        this.appEnv = provider;
        this.appConfig = config;
    }
}
