// Stands in for HttpDNS's default lookup listener: takes no action on lookups.
package com.meituan.android.httpdns;

public class DefaultHttpDnsListener implements IDnsListener {
    @Override
    public void onDnsEvent(DnsEvent event) {
    }
}
