/*
 * Registers the pay container configuration under the remote key pay_container_config and exposes
 * a lookup object that reads the fetched value.
 */
package com.meituan.android.pay.common.component.container.remote;

import com.meituan.android.pay.base.config.RemoteConfig;

/**
 * 预收银远端配置
 */
public class PayContainerRemoteConfigImpl extends RemoteConfig {
    public final PayContainerRemoteConfig remoteConfig = new PayContainerRemoteConfigLookup(this);

    @Override
    public final String getKey() {
        return "pay_container_config";
    }

    @Override
    public final Object getValue() {
        return remoteConfig;
    }
}
