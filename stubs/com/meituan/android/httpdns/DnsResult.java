// Stands in for an HttpDNS lookup result: code 1 from cache, 2 from the server, 0 none.
package com.meituan.android.httpdns;

public class DnsResult {
    private final int resultCode;
    private final DnsRecord dnsRecord;

    public DnsResult(int resultCode, DnsRecord dnsRecord) {
        this.resultCode = resultCode;
        this.dnsRecord = dnsRecord;
    }

    public int getResultCode() {
        return resultCode;
    }

    public DnsRecord getDnsRecord() {
        return dnsRecord;
    }
}
