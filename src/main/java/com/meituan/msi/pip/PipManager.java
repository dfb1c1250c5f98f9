package com.meituan.msi.pip;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class PipManager {

    /**
     * Implemented by the container to report the app id currently in the foreground.
     */
    public interface IContainerInfo {

        String getCurrentForegroundAppIdGlobal();
    }

    public static class FloatViewReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {}
    }
}
