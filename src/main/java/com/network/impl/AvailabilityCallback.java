/*
 * Network callback that stores each newly available network on its owning switcher and adds it to
 * the switcher's shared network list; losing a network changes nothing.
 */
package com.network.impl;

import android.net.ConnectivityManager;
import android.net.Network;

class AvailabilityCallback extends ConnectivityManager.NetworkCallback {
    public final NetworkSwitcher owner;

    @Override
    public final void onAvailable(Network network) {
        owner.network = network;
        NetworkSwitcher.networks.add(network);
    }

    @Override
    public final void onLost(Network network) {
    }

    public AvailabilityCallback(NetworkSwitcher owner) {
        super();
        this.owner = owner;
    }

}
