/*
 * Requests a cellular network that has internet capability and blocks the calling thread until a
 * callback delivers one or the wait runs out. awaitNetwork clears the instance network, registers
 * a new AvailabilityCallback and records it in a static list. The callback writes the volatile
 * network field, and the polling loop reads it. clearCallbacks unregisters every recorded callback
 * and empties both static lists. The constructor must run before either method, because it sets
 * the shared static ConnectivityManager.
 */
package com.network.impl;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.NetworkRequest.Builder;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.Iterator;

public class NetworkSwitcher {
    public static ConnectivityManager connectivityManager;
    public ConnectivityManager.NetworkCallback callback;
    /**
     * Volatile so that a write from the callback thread is seen by the polling loop in
     * awaitNetwork.
     */
    public volatile Network network;
    public static ArrayList networks;
    public static ArrayList callbacks;

    public NetworkSwitcher()
    {
        connectivityManager = (ConnectivityManager) CuccAuthHelper.appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    static {
        networks = new ArrayList();
        callbacks = new ArrayList();
    }

    public static void clearCallbacks()
    {
        try {
            // Both lists are cleared only when at least one callback was recorded. If
            // unregistering throws partway, the error is swallowed and neither list is cleared.
            if (callbacks.size() > 0) {
                Iterator iterator = callbacks.iterator();

                while(iterator.hasNext()) {
                    ConnectivityManager.NetworkCallback item = (ConnectivityManager.NetworkCallback)iterator.next();
                    connectivityManager.unregisterNetworkCallback(item);
                }

                networks.clear();
                callbacks.clear();
            }
        } catch (Throwable ignored) {
        }
    }

    public final Network awaitNetwork() throws ApiException2 {
        Network result;
        try {
            // Reset so that a network left by an earlier call is not returned at once.
            network = null;
            Builder builder = new Builder();
            //添加能力，参数是 NetworkCapabilities 的枚举
            builder = builder.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
            //添加传输类型，这里只切换移动数据
            builder = builder.addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR);
            NetworkRequest request = builder.build();
            callback = new AvailabilityCallback(this);
            connectivityManager.requestNetwork(request, callback);
            callbacks.add(callback);
            // The counter runs from 1 to 61, so the loop makes at most 61 sleeps of 50 ms, about 3
            // s, before it times out.
            long counter = 0L;

            // Poll every 50 ms until the callback has delivered a network
            do {
                if (network != null) {
                    result = network;
                    return result;
                }
                ++counter;
                SystemClock.sleep(50);
            } while(counter <= 60L);

            throw new ApiException2(91205, "switch_timeout");
        } catch (Throwable t) {
            // The timeout error is rethrown unchanged, and any other failure is wrapped with the
            // same code.
            throw t instanceof ApiException2 ? (ApiException2)t : new ApiException2(91205, HistoryLoader.describe(t));
        }
    }
}
