/*
 * Forwards a broadcast's "message" extra to HornPushService by starting the service through
 * ServiceForegroundHelper. Any failure is printed and swallowed, so onReceive never throws.
 */
package com.meituan.android.common.horn;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sankuai.common.utils.ServiceForegroundHelper;

import java.util.concurrent.ConcurrentHashMap;

public class HornPushReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        ConcurrentHashMap registry = HornPushService.registry;

        try {
            Intent serviceIntent = new Intent(context, HornPushService.class);
            // A missing extra forwards null.
            serviceIntent.putExtra("message", intent.getStringExtra("message"));
            ServiceForegroundHelper.startService(context, serviceIntent);
        }
        catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
