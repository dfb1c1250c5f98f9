// Stands in for CAT's DNS monitor: the CAT server is the maker's, so each resolution record is kept in a local journal.
package com.dianping.monitor.impl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DNSMonitorService {
    public enum DNSParseType {
        DNS_MONITOR_DNS_TYPE_LOCAL, DNS_MONITOR_DNS_TYPE_HTTP_DNS
    }

    /** Every reported resolution as "appId\thost\tips\tserver\ttype", newest last. */
    public static final List<String> journal = Collections.synchronizedList(new ArrayList<>());
    public final int appId;

    public DNSMonitorService(int appId) {
        this.appId = appId;
    }

    public void report(String host, List<String> ips, String dnsServer, DNSParseType type) {
        journal.add(appId + "\t" + host + "\t" + (ips == null ? "" : String.join(",", ips)) + "\t" + (dnsServer == null ? "" : dnsServer) + "\t" + type);
    }
}
