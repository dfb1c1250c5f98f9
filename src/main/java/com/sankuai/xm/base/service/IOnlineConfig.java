/*
 * Declares string config lookup by key, plus listener registration for updates;
 * CommonServiceRegistry backs it with HornSDK.
 */
package com.sankuai.xm.base.service;

import com.sankuai.xm.base.callback.OnUpdateListener;

public interface IOnlineConfig {
    void registerListener(OnUpdateListener<String> onUpdateListener);

    void unregisterListener(OnUpdateListener<String> onUpdateListener);

    String getConfigStringValue(String key);
}
