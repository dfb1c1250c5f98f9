// Stand-in for yoda's network plugin: ties the network helper to the host context it was registered with.
package com.meituan.android.yoda.network;

import android.content.Context;

public class NetworkPlugin {
    public final NetworkHelperImpl networkHelper;
    public final Context context;

    public NetworkPlugin(NetworkHelperImpl networkHelper, Context context) {
        this.networkHelper = networkHelper;
        this.context = context;
    }
}
