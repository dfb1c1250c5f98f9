/*
 * Checks whether a host name resolves to at least one address through the platform resolver.
 */
package com.meituan.android.common.kitefly.utils;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.concurrent.ConcurrentHashMap;

public class DnsUtils {
    public static ConcurrentHashMap dnsCache = new ConcurrentHashMap<>();

    public static boolean isHostResolvable(String host) {
        try {
            // Attempt to resolve the host
            InetAddress[] addresses = InetAddress.getAllByName(host);
            // Returns true only when one or more addresses come back; an unknown host is caught
            // and gives false.
            return (0 < addresses.length);
        } catch (UnknownHostException e) {
        }
        return false;
    }
}
