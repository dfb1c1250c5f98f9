// Stand-in for China Mobile's one-key-login SDK mobile-network requester: no carrier network here, so a request is answered with no network.
package com.cmic.sso.sdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;

public class NetworkHelper {
    private static final NetworkHelper INSTANCE = new NetworkHelper();

    public ConnectivityManager connectivityManager;

    public static NetworkHelper getInstance(Context context) {
        if (context != null && INSTANCE.connectivityManager == null) {
            INSTANCE.connectivityManager = (ConnectivityManager) context.getApplicationContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
        }
        return INSTANCE;
    }

    public void requestNetwork(NetworkAvailableListener listener) {
        listener.onAvailable(null, null);
    }
}
