// Stands in for the IM SDK's remote config (horn): values come from the local config; no remote update arrives.
package com.sankuai.xm.base.hornconfig;

import com.sankuai.xm.base.callback.OnUpdateListener;
import com.sankuai.xm.base.service.IOnlineConfig;
import com.sankuai.xm.base.service.ServiceManager;

import java.util.ArrayList;
import java.util.List;

public class HornSDK implements IOnlineConfig {
    private static final HornSDK INSTANCE = new HornSDK();
    private final List<OnUpdateListener<String>> listeners = new ArrayList<>();

    public static HornSDK getInstance() {
        return INSTANCE;
    }

    @Override
    public synchronized void registerListener(OnUpdateListener<String> onUpdateListener) {
        if (onUpdateListener != null && !listeners.contains(onUpdateListener)) {
            listeners.add(onUpdateListener);
        }
    }

    @Override
    public synchronized void unregisterListener(OnUpdateListener<String> onUpdateListener) {
        listeners.remove(onUpdateListener);
    }

    @Override
    public String getConfigStringValue(String key) {
        return ServiceManager.getLocalConfig().getString(key, null);
    }
}
