// Stands in for HttpDNS's per-host policy: which hosts HttpDNS may resolve, and what to do when it fails.
package com.meituan.android.httpdns;

public interface DnsAdopter {
    boolean useHttpDns(String host);

    void httpDnsFail(String host, int reason);
}
