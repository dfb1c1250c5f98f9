// Stands in for the SDK's shared background looper thread.
package com.dianping.util;

import android.os.HandlerThread;
import android.os.Looper;

public class Daemon {
    private static HandlerThread thread;

    public static synchronized Looper getLooper() {
        if (thread == null) {
            thread = new HandlerThread("daemon");
            thread.start();
        }
        return thread.getLooper();
    }
}
