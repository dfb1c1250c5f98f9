/*
 * Holds a context and an unset connectivity manager field; the constructor stores only the
 * context.
 */
package com.dianping.networklog;

import android.content.Context;
import android.net.ConnectivityManager;

public class NetworkInfoHelper {
    public final Context context;
    public ConnectivityManager connectivityManager;
    public NetworkInfoHelper(Context context) {
        this.context = context;
    }
}
