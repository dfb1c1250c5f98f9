// Stands in for HttpDNS's connectivity receiver: tells the registered name services the new network kind.
package com.meituan.android.httpdns;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class NetworkStateReceiver extends BroadcastReceiver {
    static final List<NetworkStateChangeListener> listeners = new CopyOnWriteArrayList<>();
    private static final AtomicBoolean registered = new AtomicBoolean(false);

    public static void initNetworkStateReceiver(Context context) {
        if (registered.compareAndSet(false, true)) {
            try {
                context.getApplicationContext().registerReceiver(new NetworkStateReceiver(), new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
            } catch (Exception e) {
                registered.set(false);
            }
        }
    }

    static void addListener(NetworkStateChangeListener listener) {
        listeners.add(listener);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        NetState state = NetworkMonitor.getNetworkState(context);
        boolean disconnected = intent.getBooleanExtra("noConnectivity", false) || state == NetState.NET_UNKNOWN;
        for (NetworkStateChangeListener listener : listeners) {
            listener.onNetworkChanged(state, disconnected);
        }
    }
}
