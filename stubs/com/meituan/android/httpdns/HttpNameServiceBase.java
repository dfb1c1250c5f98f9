// Stands in for HttpDNS's server client: the HttpDNS server is the maker's, so a lookup answers from the hosts cache or reports a network error (the caller then uses the system resolver).
package com.meituan.android.httpdns;

public class HttpNameServiceBase implements NetworkStateChangeListener {
    /** 0 IPv4 only, 1 IPv6 only, 2 both. */
    public static volatile int ipStackType = 2;
    public static volatile String errorMessage = "";

    public final Logger logger;
    public final HostsCache hostsCache;
    public final IHttpDnsStorage storage;
    public final IPOptimize ipOptimize;
    public volatile NetState netType;

    public HttpNameServiceBase(Logger logger, NetState netState, HostsCache hostsCache, IHttpDnsStorage storage) {
        this.logger = logger;
        this.netType = netState;
        this.hostsCache = hostsCache;
        this.storage = storage;
        this.ipOptimize = new IPOptimize(logger);
    }

    public DnsResult lookup(String hostname, DnsEvent dnsEvent) {
        DnsRecord cached = HostsCache.hostMap.get(hostname);
        if (cached != null && cached.getExpireTime() > System.currentTimeMillis()) {
            return new DnsResult(1, cached);
        }
        errorMessage = "httpdns server not reachable";
        if (dnsEvent != null) {
            dnsEvent.failReason = "networkError";
        }
        return new DnsResult(0, null);
    }

    @Override
    public void onNetworkChanged(NetState newNetState, boolean isDisconnected) {
        netType = newNetState;
        if (isDisconnected) {
            HostsCache.hostMap.clear();
        }
    }
}
