/*
 * Keeps a process-wide map from host name to the last IP address a socket connected to.
 * MTSocketFactory sockets fill it through cacheAddress, and getCachedIp reads it back.
 * lookupAllIps is a separate static DNS query that does not touch the cache.
 */
package com.sankuai.meituan.common.net;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * An ip-hostname Center
 */
public class HostIPCenter {
    /**
     * Declared volatile so the double-checked locking in getInstance publishes a fully built
     * instance.
     */
    public static volatile HostIPCenter instance = null;
    /**
     * Raw map from host-name String to IP String; ConcurrentHashMap lets connecting threads write
     * while other threads read.
     */
    public ConcurrentHashMap ipCache = new ConcurrentHashMap();

    /**
     * @return An instance of HostIPCenter
     */
    public static HostIPCenter getInstance() {
        if (instance == null) {
            synchronized (HostIPCenter.class) {
                if (instance == null) {
                    instance = new HostIPCenter();
                }
            }
        }
        return instance;
    }

    /**
     * Look up all ip of a host
     *
     * @return The ip list
     */
    public static List<String> lookupAllIps(String host) {
        if (isNullOrEmpty(host)) {
            return null;
        }
        try {
            List<String> ipList = new ArrayList<String>();
            // Returns null both for an empty host and when resolution fails, but a list, possibly
            // empty, when resolution succeeds.
            InetAddress[] ipAddresses = InetAddress.getAllByName(host);
            for (InetAddress ipAddress : ipAddresses) {
                String ip = ipAddress.getHostAddress();
                if (!isNullOrEmpty(ip)) {
                    ipList.add(ip);
                }
            }
            return ipList;
        } catch (UnknownHostException e) {
            return null;
        }
    }

    /**
     * get cached ip
     *
     * @param host 主机名
     */
    public final String getCachedIp(String host) {
        if (isNullOrEmpty(host)) {
            return null;
        }
        // An unknown host yields null, just as an empty one does.
        if (ipCache.containsKey(host)) {
            return (String) ipCache.get(host);
        }
        return null;
    }

    /**
     * Cache ip for later use
     */
    public final void cacheAddress(SocketAddress socketAddress) {
        if (socketAddress instanceof InetSocketAddress) {
            InetSocketAddress inetSocketAddress = (InetSocketAddress) socketAddress;
            if (inetSocketAddress.getAddress() == null) {
                return;
            }
            // getHostName may do a reverse DNS lookup when the address was built from a bare IP,
            // so the key can be a resolved name.
            String host = inetSocketAddress.getHostName();
            String ip = inetSocketAddress.getAddress().getHostAddress();
            if (isNullOrEmpty(host) || isNullOrEmpty(ip)) {
                return;
            }
            // A later connection to the same host overwrites the earlier IP, so only the most
            // recent address is kept.
            ipCache.put(host, ip);
        }
    }

    /**
     * whether a CharSequence is null or empty
     */
    public static boolean isNullOrEmpty(final CharSequence cs) {
        return cs == null || cs.length() == 0;
    }
}
