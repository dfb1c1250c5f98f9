// Stands in for the settings of an HTTP DNS lookup (where, whether, how long).
package com.dianping.nvlbservice;

public abstract class IHttpDnsFetcher {
    public abstract String getUrl();

    public abstract boolean isEnabled();

    public abstract int getTimeout();
}
