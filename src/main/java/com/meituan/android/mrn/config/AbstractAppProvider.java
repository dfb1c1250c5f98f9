/*
 * Gives IAppProvider implementations fixed defaults, so a subclass only has to supply app
 * identity, version, channel, UUID, perf-reporting names and tokens, and the fallback web URL.
 * Device id, build number, network status, the internal-app flag and tag checking return null or
 * false but can be overridden. The final methods lock code-cache creation, both intervals, FMP
 * monitoring, custom tags and default-initialize options to off, zero or null.
 */
package com.meituan.android.mrn.config;

import java.util.List;

public abstract class AbstractAppProvider implements IAppProvider {

    @Override
    public boolean isInternalApp() {
        return false;
    }

    @Override
    public final boolean needToCreateCodeCacheWhenBundleInstall(String bundleName) {
        return false;
    }

    @Override
    public String getDeviceId() {
        return null;
    }

    @Override
    public final int updateTimeInterval() {
        return 0;
    }

    @Override
    public final int createInstanceInterval() {
        return 0;
    }

    @Override
    public boolean useTag() {
        return false;
    }

    @Override
    public String getBuildNumber() {
        return null;
    }

    @Override
    public final boolean enableFmpMonitor(String componentName) {
        return false;
    }

    @Override
    public final List<String> getFmpPageBlackList() {
        return null;
    }

    @Override
    public String getNetworkStatus() {
        return null;
    }

    @Override
    public final String getMRNVersion() {
        // Being final, this string is reported the same for every subclass.
        return "3.1235.205";
    }

    @Override
    public final boolean disableDefaultInitialize() {
        return false;
    }

    @Override
    public final boolean enableAddCustomTag() {
        return false;
    }
}
