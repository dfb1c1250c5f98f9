// Stands in for the IM SDK's network-type probe: 0 none, 1 wifi, 2 mobile, 3 other.
package com.sankuai.xm.base.util.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.sankuai.xm.base.service.IPlatformHelper;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

public class NetMonitor {
    public static volatile int netType;

    public static int getNetType(NetworkInfo info) {
        if (info == null || !info.isConnected()) {
            return 0;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return 1;
            case ConnectivityManager.TYPE_MOBILE:
                return 2;
            default:
                return 3;
        }
    }

    public static int getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return getNetType(manager == null ? null : manager.getActiveNetworkInfo());
    }

    public static int getNetState() {
        return netType;
    }

    public static boolean hasNetwork(Context context) {
        return getNetworkType(context) != 0;
    }

    /** The first IPv4 address of an interface that is up and not loopback; null when none. */
    public static String getLocalIP() {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!nif.isUp() || nif.isLoopback()) {
                    continue;
                }
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException | NullPointerException e) {
            return null;
        }
        return null;
    }

    public static void getLocalIpAsync(final IPlatformHelper.LocalIpCallback callback) {
        new Thread(() -> callback.callback(getLocalIP()), "xm-local-ip").start();
    }
}
