// Stand-in for China Mobile's one-key-login SDK network callback: the requested network (null when none is available).
package com.cmic.sso.sdk.utils;

import android.net.ConnectivityManager;
import android.net.Network;

public interface NetworkAvailableListener {
    void onAvailable(Network network, ConnectivityManager.NetworkCallback networkCallback);
}
