/*
 * App provider whose every getter returns a fixed empty value: null for most strings, 0 for the
 * app id and version code, and an empty string for the build number. All getters are final, so
 * subclasses cannot change these values.
 */
package com.meituan.android.mrn.engine;

import com.meituan.android.mrn.config.AbstractAppProvider;

public class AppProviderImpl extends AbstractAppProvider {
    /**
     * Static shared reference; volatile makes a write by one thread visible to readers on other
     * threads.
     */
    public volatile static AppProviderImpl instance;

    @Override
    public final String getUUID() {
        return null;
    }

    @Override
    public final int getAppId() {
        return 0;
    }

    @Override
    public final String getAppName() {
        return null;
    }

    @Override
    public final String getPrefix() {
        return null;
    }

    @Override
    public final String getVersionName() {
        return null;
    }

    @Override
    public final int getVersionCode() {
        return 0;
    }

    @Override
    public final String getBuildNumber() {
        // Unlike the other string getters, this one gives an empty string rather than null.
        return "";
    }

    @Override
    public final String getChannel() {
        return null;
    }

    @Override
    public final String getDeviceId() {
        return null;
    }

    @Override
    public final String getPerfAppToken() {
        return null;
    }

    @Override
    public final String getPerfAppName() {
        return null;
    }

    @Override
    public final String getPerfDebugAppToken() {
        return null;
    }

    @Override
    public final String getPerfDebugAppName() {
        return null;
    }

    @Override
    public final String getKnbWebUrl() {
        return null;
    }

    @Override
    public final String getNetworkStatus() {
        return null;
    }
}
