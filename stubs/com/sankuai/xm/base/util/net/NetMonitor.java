// Stands in for the IM SDK's network-type probe: 0 none, 1 wifi, 2 mobile, 3 other.
package com.sankuai.xm.base.util.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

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
}
