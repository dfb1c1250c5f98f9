// Stands in for HttpDNS's resolver base: holds the name services and listener, builds addresses and reports each lookup.
package com.meituan.android.httpdns;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseDns {
    public final Logger logger;
    public final SystemNameService systemNameService;
    public final HttpNameServiceBase httpNameService;
    public final DnsAdopter dnsAdopter;
    public final IDnsListener dnsListener;

    public BaseDns(Logger logger, SystemNameService systemNameService, HttpNameServiceBase httpNameService, DnsAdopter dnsAdopter, IDnsListener dnsListener) {
        this.logger = logger;
        this.systemNameService = systemNameService;
        this.httpNameService = httpNameService;
        this.dnsAdopter = dnsAdopter;
        this.dnsListener = dnsListener;
    }

    public abstract List<InetAddress> lookupAllByName(String hostname) throws UnknownHostException;

    /** The literal IP as an address named after the domain, or null when it is no IP literal. */
    public InetAddress createInetAddress(String domain, String ip, boolean ipv4) {
        try {
            if (ipv4 ? !ip.matches("[0-9.]+") : ip.indexOf(':') < 0) {
                return null;
            }
            return InetAddress.getByAddress(domain, InetAddress.getByName(ip).getAddress());
        } catch (Exception e) {
            return null;
        }
    }

    /** The addresses followed by the locally cached ones they do not already hold. */
    public List<InetAddress> mergeLocalDnsCache(List<InetAddress> addresses, List<InetAddress> localCache, DnsEvent event) {
        List<InetAddress> merged = new ArrayList<>(addresses);
        if (localCache != null) {
            for (InetAddress address : localCache) {
                if (!merged.contains(address)) {
                    merged.add(address);
                }
            }
        }
        return merged;
    }

    public void reportEvent(DnsEvent event) {
        DnsEvent.setCurrent(event);
        if (dnsListener != null) {
            dnsListener.onDnsEvent(event);
        }
    }
}
