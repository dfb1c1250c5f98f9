/*
 * Supplies a PushEnvironment whose getters all return fixed zero, false or empty-string values and
 * whose clearCache does nothing. Because isBetaAllowed returns false, the inherited
 * isBetaEnvironment always reports false without reading any preferences.
 */
package com.dianping.base.push.pushservice;

public class DefaultPushEnvironment extends PushEnvironment {
    @Override
    public final int getBuildType() {
        return 0;
    }

    @Override
    public final int getAppId() {
        return 0;
    }

    @Override
    public final String getAppKey() {
        return "";
    }

    @Override
    public final String getChannel() {
        return "";
    }

    @Override
    public final int getServerType() {
        return 0;
    }

    @Override
    public final boolean isBetaAllowed() {
        return false;
    }

    @Override
    public final int getPlatform() {
        return 0;
    }

    @Override
    public final String getDeviceId() {
        return "";
    }

    @Override
    public final void clearCache() {
    }
}
