// Stand-in for the DDD resource SDK's host environment: the values the host app hands the loader.
package com.meituan.met.mercury.load.core;

public abstract class LoaderEnvironment {
    public abstract int getMobileAppId();

    public abstract String getUserId();

    public abstract String getUuid();

    public abstract String getChannel();
}
