/*
 * A Setting backed by address strings assigned directly to its fields, as
 * HostManager.createI18nSetting does from remote config. The getters return those fields, both
 * ports are fixed at 80, LVS is reported as always on, and the fallback IP list is the one shared
 * through BaseDefaultSettings.
 */
package com.sankuai.xm.network.setting;

/**
 * 用于业务配置用户自定义的地址
 *
 */
public class UdfSettings extends BaseDefaultSettings {
    /**
     * Volatile so that values written by one thread are seen by readers on other threads. The
     * defaults are release and empty strings.
     */
    public volatile EnvType mEnvType = EnvType.ENV_RELEASE;
    public volatile String mHttpUrl = "";
    public volatile String mHttpUrl2 = "";
    public volatile String mLVSTcpUrl = "";
    public volatile String mFallbackUrl = "";
    public volatile String mFallbackUrlLive = "";
    private final short mLVSTcpPort = 80;
    private final short mFallbackPort = 80;

    @Override
    public final boolean isOpenLVS() {
        return true;
    }

    @Override
    public final String getHttpHost(boolean lvs) {
        // The lvs flag is ignored; both forms return the same host.
        return mHttpUrl;
    }

    @Override
    public final String getHttpHost2() {
        return mHttpUrl2;
    }

    @Override
    public final String getDNS() {
        return mLVSTcpUrl;
    }

    @Override
    public final short getDNSPort() {
        return mLVSTcpPort;
    }

    @Override
    public final short getFallbackPort() {
        return mFallbackPort;
    }

    @Override
    public final String getFallbackHost(int serverType) {
        if (serverType == 1) {
            return mFallbackUrlLive;
        } else {
            return mFallbackUrl;
        }
    }

    @Override
    public final EnvType getType() {
        return mEnvType;
    }

    @Override
    public final String toString() {
        return "UdfSettings{" +
                "mEnvType=" + mEnvType +
                ", mHttpUrl=" + mHttpUrl +
                ", mHttpUrl2=" + mHttpUrl2 +
                ", mLVSTcpUrl=" + mLVSTcpUrl +
                ", mFallbackUrl=" + mFallbackUrl +
                ", mFallbackUrlLive=" + mFallbackUrlLive +
                ", mLVSTcpPort=" + mLVSTcpPort +
                ", mFallbackPort=" + mFallbackPort +
                '}';
    }
}
