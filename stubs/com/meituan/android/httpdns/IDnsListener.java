// Stands in for HttpDNS's lookup listener: told about each finished lookup.
package com.meituan.android.httpdns;

public interface IDnsListener {
    void onDnsEvent(DnsEvent event);
}
