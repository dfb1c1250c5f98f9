// Stands in for HttpDNS's cache of resolved hosts.
package com.meituan.android.httpdns;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class HostsCache {
    public static final Map<String, DnsRecord> hostMap = new ConcurrentHashMap<>();
}
