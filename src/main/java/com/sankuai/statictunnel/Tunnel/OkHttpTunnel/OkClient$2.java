package com.sankuai.statictunnel.Tunnel.OkHttpTunnel;

import com.meituan.android.httpdns.HttpDnsManager;
import com.sankuai.statictunnel.LogAndMonitor.STLog;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import okhttp3.Dns;

/**
 * Resolves through HttpDnsManager or the system resolver, depending on httpDnsEnabled.
 */
class PhoenixDns implements Dns {
    public final boolean httpDnsEnabled;
    public final HttpDnsManager dnsManager;
    public final boolean sortByAddressLength;

    public PhoenixDns(final boolean httpDnsEnabled, final HttpDnsManager httpDnsManager, final boolean sortByAddressLength) {
        this.httpDnsEnabled = httpDnsEnabled;
        this.dnsManager = httpDnsManager;
        this.sortByAddressLength = sortByAddressLength;
    }

    @Override
    public final List<InetAddress> lookup(final String hostname) throws UnknownHostException {
        try {
            final List<InetAddress> addresses;
            if (this.httpDnsEnabled) {
                STLog.logTagged("OkClient", "http dns");
                addresses = this.dnsManager.lookupAllByName(hostname);
            } else {
                STLog.logTagged("OkClient", "local dns");
                // Arrays.asList is fixed-size but still sortable in place.
                addresses = Arrays.asList(InetAddress.getAllByName(hostname));
            }
            // Collections.sort is stable, so addresses of equal length keep the resolver's order.
            // IPv4 (4 bytes) comes before IPv6 (16 bytes).
            if (this.sortByAddressLength && addresses != null && addresses.size() > 1) {
                Collections.sort(addresses, new PhoenixComparator2());
            }
            STLog.logTagged("OkClient", "dns ip list:" + addresses);
            return addresses;
        } catch (NullPointerException e) {
            final UnknownHostException unknownHostException = new UnknownHostException("Broken system behaviour for dns lookup of " + hostname);
            unknownHostException.initCause(e);
            throw unknownHostException;
        }
    }
}
