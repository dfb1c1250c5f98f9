package com.sankuai.statictunnel.Tunnel.OkHttpTunnel;

import java.net.InetAddress;
import java.util.Comparator;

// orders addresses by byte length, so IPv4 addresses come before IPv6 ones
class PhoenixComparator2 implements Comparator<InetAddress> {
    @Override
    public final int compare(InetAddress first, InetAddress second) {
        // A null address or null bytes counts as length 0 and sorts first. The subtraction cannot
        // overflow because lengths are 0, 4 or 16.
        int firstLength = first == null ? 0 : (first.getAddress() == null ? 0 : first.getAddress().length);
        int secondLength = second == null ? 0 : (second.getAddress() == null ? 0 : second.getAddress().length);
        return firstLength - secondLength;
    }

    public PhoenixComparator2() {
    }
}
