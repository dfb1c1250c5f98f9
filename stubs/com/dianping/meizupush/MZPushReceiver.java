// Stands in for the push SDK's Meizu message receiver: the Flyme push service never sends to it here.
package com.dianping.meizupush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MZPushReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
