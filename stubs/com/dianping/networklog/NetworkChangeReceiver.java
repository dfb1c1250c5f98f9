// Stand-in for Logan's connectivity receiver: uploads go to the log server, which is absent here, so a network change has nothing to retry.
package com.dianping.networklog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NetworkChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
