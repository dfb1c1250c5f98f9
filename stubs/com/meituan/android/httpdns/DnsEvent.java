// Stands in for HttpDNS's record of one lookup: how the host was resolved, to what, and how long it took.
package com.meituan.android.httpdns;

import java.net.InetAddress;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DnsEvent {
    public enum DNS_STATUS {
        HTTPDNS_CACHE, HTTPDNS, FALLBACK_LOCALDNS, LOCALDNS
    }

    private static final ThreadLocal<DnsEvent> CURRENT = new ThreadLocal<>();

    public String hostname;
    public NetState netType;
    public int ipStackType;
    public boolean configUpdated;
    public boolean ipv6Priority;
    public int statusCode;
    public DNS_STATUS dnsStatus;
    public boolean optimized;
    public List<InetAddress> addresses;
    public List<InetAddress> localDnsAddresses;
    public long costTime;
    public String failReason;
    /** The server answer's error detail. */
    public String r;
    /** The server answer's IPv4 and IPv6 lists. */
    public List<String> i;
    public List<String> j;
    /** The client IP the server saw. */
    public String s;

    /** The last lookup reported on this thread. */
    public static DnsEvent current() {
        return CURRENT.get();
    }

    static void setCurrent(DnsEvent event) {
        CURRENT.set(event);
    }

    public String formatAddresses(List<InetAddress> list) {
        StringBuilder sb = new StringBuilder("[");
        if (list != null) {
            for (InetAddress address : list) {
                if (sb.length() > 1) {
                    sb.append(',');
                }
                sb.append(address.getHostAddress());
            }
        }
        return sb.append(']').toString();
    }

    public Map<String, Object> getReportData() {
        Map<String, Object> data = new HashMap<>();
        data.put("hostname", hostname);
        data.put("status", dnsStatus == null ? null : dnsStatus.name());
        data.put("statusCode", statusCode);
        data.put("costTime", costTime);
        data.put("failReason", failReason);
        data.put("addresses", formatAddresses(addresses));
        data.put("optimized", optimized);
        return data;
    }
}
