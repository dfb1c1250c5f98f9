// Stands in for the IM SDK's remote config (horn): values come from the local config; no remote update arrives, so no listener is kept.
package com.sankuai.xm.base.hornconfig;

import com.sankuai.xm.base.callback.OnUpdateListener;
import com.sankuai.xm.base.service.IOnlineConfig;
import com.sankuai.xm.base.service.ServiceManager;

public class HornSDK implements IOnlineConfig {
    private static final HornSDK INSTANCE = new HornSDK();

    public static HornSDK getInstance() {
        return INSTANCE;
    }

    @Override
    public void registerListener(OnUpdateListener<String> onUpdateListener) {
    }

    @Override
    public void unregisterListener(OnUpdateListener<String> onUpdateListener) {
    }

    @Override
    public String getConfigStringValue(String key) {
        return ServiceManager.getLocalConfig().getString(key, null);
    }
}
