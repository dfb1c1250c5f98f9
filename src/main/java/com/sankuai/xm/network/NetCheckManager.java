/*
 * Tracks the device's network type and tells listeners when it changes. A lazily created singleton
 * registers a connectivity broadcast receiver and, from API 34, a ConnectivityManager network
 * callback; both call checkNetworkState. That method reads the active network, compares its type
 * with the cached netType and, on the first check or a change, updates NetMonitor.netType and
 * notifies a snapshot of the listeners on a scheduler queue thread. The notify path copies the
 * listeners list under that list's own lock.
 */
package com.sankuai.xm.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.sankuai.xm.base.util.net.NetMonitor;
import com.sankuai.xm.threadpool.scheduler.ThreadPoolScheduler;

import java.util.ArrayList;

public class NetCheckManager {

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    public volatile static NetCheckManager instance;

    public final ArrayList<OnNetworkChangeListener> listeners = new ArrayList<>();
    public Context context;
    public NetworkReceiver networkReceiver;
    /**
     * Null until the first check, so that check always notifies; later checks notify only when the
     * type differs.
     */
    public volatile Integer netType = null;
    public NetworkReceiverImpl24 networkCallback;


    public static NetCheckManager getInstance() {
        if (instance == null) {
            synchronized (NetCheckManager.class) {
                if (instance == null) {
                    instance = new NetCheckManager();
                }
            }
        }
        return instance;
    }


    /**
     * Stores the context even when it is null, then returns early. A repeat call unregisters the
     * previous receiver and callback before registering new ones, so registrations do not stack;
     * any exception is only logged as a warning.
     */
    public final void register(Context context) {
        this.context = context;

        if (context == null) {
            return;
        }

        try {
            // Below API 34 only the broadcast receiver is registered.
            if (Build.VERSION.SDK_INT >= 34) {
                ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                if (networkCallback != null) {
                    cm.unregisterNetworkCallback(networkCallback);
                }
                networkCallback = new NetworkReceiverImpl24();
                cm.registerNetworkCallback(new NetworkRequest.Builder().build(), networkCallback);
            }

            // 注册网络状态接收器
            if (networkReceiver != null) {
                this.context.unregisterReceiver(networkReceiver);
            }
            networkReceiver = new NetworkReceiver();
            IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            this.context.registerReceiver(networkReceiver, filter);
        } catch (Exception e) {
            NetLogUtil.warn(e.getMessage());
        }
    }

    /**
     * Example: cached netType null and a fresh type read counts as a change, so listeners are
     * notified; a second call seeing the same type does nothing. If getActiveNetworkInfo throws,
     * networkInfo stays null and is still passed to NetMonitor.getNetType and to the listeners.
     */
    public static void checkNetworkState(NetCheckManager manager, Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = null;
        try {
            networkInfo = connectivityManager.getActiveNetworkInfo();
        } catch (Exception e) {
            NetLogUtil.warn(e.getMessage());
        }
        int netType = NetMonitor.getNetType(networkInfo);
        if (manager.netType == null || manager.netType != netType) {
            manager.netType = netType;
            NetLogUtil.info("NetCheckManager:: checkNetworkState: netType %d", netType);
            NetMonitor.netType = netType;
            NetworkInfo finalNetworkInfo = networkInfo;
            // Listeners are called outside the list lock on a copy, so one can add or remove
            // listeners without a concurrent modification error.
            ThreadPoolScheduler.getInstance().runOnQueueThread(32, () -> {
                ArrayList<OnNetworkChangeListener> copy;
                synchronized (manager.listeners) {
                    copy = new ArrayList<>(manager.listeners);
                }
                for (OnNetworkChangeListener listener : copy) {
                    listener.onNetWorkChange(finalNetworkInfo);
                }
            });
        }
    }

    /**
     * 网络状态广播接收器
     */
    public static class NetworkReceiver extends BroadcastReceiver {

        /**
         * Goes through the singleton, since this static receiver has no outer instance.
         */
        @Override
        public final void onReceive(Context context, Intent intent) {
            NetLogUtil.info("NetworkReceiver::onReceive intent = %s", intent);
            NetCheckManager instance = NetCheckManager.getInstance();
            checkNetworkState(instance, context);
        }
    }

    /**
     * Inner class so its callbacks reach this manager's context; availability and loss both re-run
     * the same check.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public class NetworkReceiverImpl24 extends ConnectivityManager.NetworkCallback {

        @Override
        public final void onAvailable(@NonNull Network network) {
            NetLogUtil.info("NetworkReceiver::onReceive onAvailable");
            checkNetworkState(NetCheckManager.this, context);
        }


        @Override
        public final void onLost(@NonNull Network network) {
            NetLogUtil.info("NetworkReceiver::onReceive onLost");
            checkNetworkState(NetCheckManager.this, context);
        }
    }


    public interface OnNetworkChangeListener {
        void onNetWorkChange(NetworkInfo networkInfo);
    }
}
