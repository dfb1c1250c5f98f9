// Stands in for the LB service fed by an HTTP DNS lookup (the lookup answers from the maker's servers: none here, so it holds what LBManagerService holds).
package com.dianping.nvlbservice;

public class HttpDnsService extends LBManagerService {
    public final IHttpDnsFetcher fetcher;

    public HttpDnsService(IHttpDnsFetcher fetcher) {
        super(TunnelType.values());
        this.fetcher = fetcher;
    }
}
