// Stand-in for the remote config SDK's push service (config pushes come from the maker's server; none arrive here).
package com.meituan.android.common.horn;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.concurrent.ConcurrentHashMap;

public class HornPushService extends Service {
    /** Push listeners by config type. */
    public static final ConcurrentHashMap registry = new ConcurrentHashMap();

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        stopSelf(startId);
        return START_NOT_STICKY;
    }
}
