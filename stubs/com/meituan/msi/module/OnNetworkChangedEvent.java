// Stand-in for MSI's built-in network event module: sends onNetworkStatusChange when the host's connectivity changes.
package com.meituan.msi.module;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;


import com.meituan.msi.api.ApiCallManager;
import com.meituan.msi.bean.MsiContext;
import com.meituan.msi.dispather.IMsiDispatcher;

public class OnNetworkChangedEvent implements ApiModule {
    public final ApiCallManager apiCallManager;
    public BroadcastReceiver receiver;

    public static class NetworkStatus {
        public boolean isConnected;
        public String networkType;
    }

    public OnNetworkChangedEvent(ApiCallManager apiCallManager) {
        this.apiCallManager = apiCallManager;
    }

    @Override
    public void register(final Context context, final IMsiDispatcher msiDispatcher) {
        if (context == null || receiver != null) {
            return;
        }
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                ConnectivityManager cm = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
                NetworkStatus status = new NetworkStatus();
                status.isConnected = info != null && info.isConnected();
                status.networkType = info == null ? "none" : (info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : info.getTypeName().toLowerCase());
                msiDispatcher.dispatchEvent("onNetworkStatusChange", status);
            }
        };
        context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public void setMsiContext(MsiContext msiContext) {
    }

    @Override
    public void unRegister(Context context) {
        if (context != null && receiver != null) {
            try {
                context.unregisterReceiver(receiver);
            } catch (IllegalArgumentException ignore) {
                // not registered
            }
            receiver = null;
        }
    }
}
