// Stands in for the legacy locate SDK's worker thread ("fake main thread"): runs the SDK's small background tasks in order.
package com.meituan.android.common.locate.util;

import android.os.Handler;
import android.os.HandlerThread;

public final class FakeMainThread {
    private static volatile FakeMainThread instance;
    private final Handler handler;

    private FakeMainThread() {
        HandlerThread thread = new HandlerThread("locate_fake_main");
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public static FakeMainThread getInstance() {
        if (instance == null) {
            synchronized (FakeMainThread.class) {
                if (instance == null) {
                    instance = new FakeMainThread();
                }
            }
        }
        return instance;
    }

    public android.os.Looper getLooper() {
        return handler.getLooper();
    }

    public void post(Runnable task) {
        handler.post(task);
    }
}
