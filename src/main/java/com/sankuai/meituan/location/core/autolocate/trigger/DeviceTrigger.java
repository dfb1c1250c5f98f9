/*
 * Wi-Fi and cellular network watcher that reports each network gained or lost to native code. The
 * single instance is created lazily. startNetworkTrigger registers one ConnectivityManager
 * callback per transport on Android N and later, and stopNetworkTrigger unregisters them. The
 * registed flag keeps a second start from registering twice and makes a stop before any start do
 * nothing. finalize runs the stop path so the callbacks are released when the object is collected.
 */
package com.sankuai.meituan.location.core.autolocate.trigger;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;

import com.sankuai.meituan.location.api.MTLocationManager;
import com.sankuai.meituan.location.core.logs.LocateLog;

import java.util.concurrent.atomic.AtomicBoolean;

final class DeviceTrigger {

    /**
     * Volatile so a thread that sees a non-null value in the unlocked check also sees a fully
     * constructed object.
     */
    private static volatile DeviceTrigger deviceTrigger;

    private ConnectivityManager connectivityManager;

    private ConnectivityManager.NetworkCallback networkCallback;

    private NetworkRequest networkRequest;

    private ConnectivityManager.NetworkCallback cellCallback;

    private NetworkRequest cellRequest;

    private AtomicBoolean registed = new AtomicBoolean(false);

    private DeviceTrigger() {
    }

    /**
     * Double-checked locking: two threads that both see null serialize on the class lock, and only
     * the first one creates the instance.
     */
    public static DeviceTrigger instance() {
        if (deviceTrigger == null) {
            synchronized (DeviceTrigger.class) {
                if (deviceTrigger == null) {
                    deviceTrigger = new DeviceTrigger();
                }
            }
        }
        return deviceTrigger;
    }

    /**
     * Registers the Wi-Fi and cellular callbacks once; the flag must be cleared by
     * stopNetworkTrigger before they can be registered again.
     */
    private void startNetworkTrigger() {
        if (registed.get()) {
            return;
        }

        connectivityManager = (ConnectivityManager) MTLocationManager.instance().getContext().getSystemService(Context.CONNECTIVITY_SERVICE);

        // Below API 24 nothing is registered, yet the flag is still set, so later starts return
        // early and stop finds both callbacks null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                networkRequest = new NetworkRequest.Builder().addTransportType(NetworkCapabilities.TRANSPORT_WIFI).build();
                networkCallback = new ConnectivityManager.NetworkCallback() {
                    @Override
                    public void onAvailable(@NonNull Network network) {
                        super.onAvailable(network);
                        // onAvailable reports true for a Wi-Fi network and onLost reports false,
                        // so native code sees one call per network event rather than a polled
                        // state.
                        nativeWifiStatusChange(true);
                    }

                    @Override
                    public void onLost(@NonNull Network network) {
                        super.onLost(network);
                        nativeWifiStatusChange(false);
                    }
                };
                connectivityManager.registerNetworkCallback(networkRequest, networkCallback);

                cellRequest = new NetworkRequest.Builder().addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR).build();
                cellCallback = new ConnectivityManager.NetworkCallback() {
                    @Override
                    public void onAvailable(@NonNull Network network) {
                        super.onAvailable(network);
                        nativeCellStatusChange(true);
                    }

                    @Override
                    public void onLost(@NonNull Network network) {
                        super.onLost(network);
                        nativeCellStatusChange(false);
                    }
                };
                connectivityManager.registerNetworkCallback(cellRequest, cellCallback);
            } catch (Throwable e) {
                // A failed registration is logged and reported, not rethrown, and the flag below
                // is still set.
                LocateLog.log(Log.INFO, e.toString(), true);
                LocateLog.reportException(DeviceTrigger.class.getName(), e);
            }
        }
        registed.set(true);
    }

    private void stopNetworkTrigger() {

        if (!registed.get()) {
            return;
        }

        try {
            // Each callback is unregistered and cleared only if it was created, so a start on an
            // older device leads to no ConnectivityManager calls here.
            if (networkCallback != null) {
                connectivityManager.unregisterNetworkCallback(networkCallback);
                networkCallback = null;
            }
            if (cellCallback != null) {
                connectivityManager.unregisterNetworkCallback(cellCallback);
                cellCallback = null;
            }
        } catch (Throwable e) {
            LocateLog.log(Log.INFO, e.toString(), true);
            LocateLog.reportException(DeviceTrigger.class.getName(), e);
        }
        // Cleared even when unregistering threw, so the next start builds and registers fresh
        // callbacks.
        registed.set(false);
    }

    private static native void nativeWifiStatusChange(boolean wifiStatus);

    private static native void nativeCellStatusChange(boolean cellStatus);

    /**
     * Unregisters the callbacks before the superclass finalization runs.
     */
    @Override
    public void finalize() throws Throwable {
        stopNetworkTrigger();
        super.finalize();
    }
}
