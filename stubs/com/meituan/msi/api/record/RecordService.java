// Stand-in for MSI's background recording service: keeps a foreground notice while recording and drops it on ACTION_STOP_NOTIFICATION.
package com.meituan.msi.api.record;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;


public class RecordService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && "ACTION_STOP_NOTIFICATION".equals(intent.getAction())) {
            stopForeground(true);
            stopSelf();
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
