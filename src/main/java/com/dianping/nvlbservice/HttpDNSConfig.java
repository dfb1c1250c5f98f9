/*
 * Mutable settings with defaults: disabled, empty host and path, caching on, three-day TTL.
 */
package com.dianping.nvlbservice;

public class HttpDNSConfig {
    public boolean enabled = false;
    public String host = "";
    public boolean useHttps = false;
    public String path = "";
    public long ttlMillis = 3 * 24 * 3600 * 1000;
    public boolean cacheEnabled = true;
}
