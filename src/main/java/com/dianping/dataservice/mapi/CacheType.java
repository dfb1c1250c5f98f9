/*
 * Cache policy a mapi request reports through defaultCacheType.
 */
package com.dianping.dataservice.mapi;

public enum CacheType {
    DISABLED,
    NORMAL,
    HOURLY,
    DAILY,
    SERVICE,
    CRITICAL
}
