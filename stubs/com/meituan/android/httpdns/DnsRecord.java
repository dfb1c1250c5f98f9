// Stands in for an HttpDNS answer for one domain (read from the server's JSON with Gson).
package com.meituan.android.httpdns;

import java.net.InetAddress;
import java.util.List;

public class DnsRecord {
    /** One candidate address with its probe result. */
    public static class IpInfo {
        public String ip;
        public boolean available;
        public boolean ipv4;
    }

    private String domain;
    private String state;
    private String detail;
    private String clientIP;
    private long ttl;
    private long expireTime;
    private long optimizeHostTime;
    private List<String> ipv4;
    private List<String> ipv6;
    private transient List<IpInfo> optimizeMergeIpList;
    private transient List<InetAddress> localDnsCacheList;

    public String getDomain() {
        return domain;
    }

    public String getState() {
        return state;
    }

    public String getDetail() {
        return detail;
    }

    public String getClientIP() {
        return clientIP;
    }

    public long getTtl() {
        return ttl;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public long getOptimizeHostTime() {
        return optimizeHostTime;
    }

    public List<String> getIpv4() {
        return ipv4;
    }

    public List<String> getIpv6() {
        return ipv6;
    }

    public List<IpInfo> getOptimizeMergeIpList() {
        return optimizeMergeIpList;
    }

    public List<InetAddress> getLocalDnsCacheList() {
        return localDnsCacheList;
    }
}
