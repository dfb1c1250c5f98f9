/*
 * An HTTP name service that registers itself with NetworkStateReceiver while it is being
 * constructed, so every instance is added as a network-state listener.
 */
package com.meituan.android.httpdns;

public class HttpNameService extends HttpNameServiceBase {

    public HttpNameService(Logger logger, NetState netState, HostsCache hostsCache, IHttpDnsStorage iHttpDnsStorage) {
        super(logger, netState, hostsCache, iHttpDnsStorage);


        //把当前service添加到监听列表，
        NetworkStateReceiver.addListener(this);
    }

}
