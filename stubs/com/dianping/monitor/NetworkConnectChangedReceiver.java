// Stands in for CAT's connectivity receiver: a network change drops NetworkInfoHelper's cached network.
package com.dianping.monitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NetworkConnectChangedReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        NetworkInfoHelper.networkInfoCached = false;
    }
}
