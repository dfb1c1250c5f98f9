// Stand-in for Shark's network monitor helpers: the clock and the device's current network, read from Android's ConnectivityManager.
package com.dianping.nvnetwork.shark.monitor.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;

import dianping.com.nvlinker.NVLinker;

public final class NetMonitorUtil {
    /** The app context the monitor was started with. */
    public static volatile Context appContext;

    private NetMonitorUtil() {
    }

    /** Milliseconds since boot, which no clock change moves. */
    public static long getCurrentTime() {
        return SystemClock.elapsedRealtime();
    }

    public static long currentTime() {
        return getCurrentTime();
    }

    private static NetworkInfo activeNetwork() {
        Context context = NVLinker.context != null ? NVLinker.context : appContext;
        if (context == null) {
            return null;
        }
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            return cm == null ? null : cm.getActiveNetworkInfo();
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The active network's type (ConnectivityManager.TYPE_*), or -1 with none. */
    public static int getNetworkType() {
        NetworkInfo info = activeNetwork();
        return info == null ? -1 : info.getType();
    }

    /** Tells networks apart by type and subtype; -1 with none. */
    public static int getNetworkId() {
        NetworkInfo info = activeNetwork();
        return info == null ? -1 : info.getType() * 100 + info.getSubtype();
    }

    public static boolean isNetworkConnected() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnected();
    }

    public static boolean isNetworkAvailable() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isAvailable();
    }
}
