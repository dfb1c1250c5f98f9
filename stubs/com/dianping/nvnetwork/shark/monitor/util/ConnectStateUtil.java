// Stands in for Shark's connectivity watcher: a receiver that keeps the current connection type and tells listeners of each change.
package com.dianping.nvnetwork.shark.monitor.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * init reads the active network into the static fields, then registers a receiver on the main
 * looper that re-reads them on each connectivity broadcast and passes type, subtype and connected
 * state to every listener.
 */
public final class ConnectStateUtil {
    public interface ConnectStateListener {
        void onChanged(int connectionType, int subNetworkType, boolean isConnected);
    }

    public static final Handler handler = new Handler(Looper.getMainLooper());
    public static final List<ConnectStateListener> listeners = new CopyOnWriteArrayList<>();
    public static volatile BroadcastReceiver receiver;
    /** ConnectivityManager's type of the active network (1 Wi-Fi, 0 mobile), -1 when none. */
    public static volatile int connectionType = -1;
    public static volatile int subNetworkType;

    private ConnectStateUtil() {
    }

    public static void init(Context context) {
        update(context);
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context ctx, Intent intent) {
                boolean connected = update(ctx);
                for (ConnectStateListener listener : listeners) {
                    listener.onChanged(connectionType, subNetworkType, connected);
                }
            }
        };
        context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION), null, handler);
    }

    private static boolean update(Context context) {
        NetworkInfo info = null;
        try {
            info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        } catch (Exception ignored) {
        }
        boolean connected = info != null && info.isConnected();
        connectionType = connected ? info.getType() : -1;
        subNetworkType = connected ? info.getSubtype() : 0;
        return connected;
    }
}
