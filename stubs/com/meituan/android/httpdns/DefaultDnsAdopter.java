// Stands in for HttpDNS's default host policy: every host may use HttpDNS until it fails, then that host uses the system resolver.
package com.meituan.android.httpdns;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class DefaultDnsAdopter implements DnsAdopter {
    public final Set<String> failedHosts = ConcurrentHashMap.newKeySet();

    @Override
    public synchronized boolean useHttpDns(String host) {
        return host != null && !failedHosts.contains(host);
    }

    @Override
    public void httpDnsFail(String host, int reason) {
        if (host != null) {
            failedHosts.add(host);
        }
    }
}
