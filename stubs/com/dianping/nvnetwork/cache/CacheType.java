// Stands in for the network SDK's cache policy of a request.
package com.dianping.nvnetwork.cache;

public enum CacheType {
    DISABLED,
    NORMAL,
    HOURLY,
    DAILY,
    SERVICE,
    CRITICAL
}
