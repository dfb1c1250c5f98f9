// Stand-in for the CAT monitor's connectivity receiver: a change drops the cached network info, so the next read asks again.
package com.dianping.monitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NetworkConnectChangedReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        NetworkInfoHelper.networkInfoCached = false;
        NetworkInfoHelper.networkInfo = null;
    }
}
