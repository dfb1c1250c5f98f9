/*
 * Abstract settings an app must supply for upgrade checks: app, city and device identity, secret,
 * server URL, HTTP call factory and dialog styling.
 */
package com.meituan.android.upgrade;

import com.sankuai.meituan.retrofit2.raw.RawCall;

public abstract class UpgradeConfig {

    public abstract String getAppId();

    public abstract String getCityId();

    public abstract String getAppName();

    public abstract String getSecret();

    public abstract String getDeviceId();

    public abstract String getServerUrl();

    public abstract RawCall.Factory getCallFactory();

    /**
     * 所有的弹框资源的Options；
     * 可以根据实际需求自定义弹框内的所有样式
     */
    public abstract UpgradeUIOptions getUiOptions();

    /**
     * 超时时间
     * @return 默认为-1
     */
    public long getTimeout() {
        // The timeout is -1 unless a subclass overrides this method.
        return -1;
    }

}
