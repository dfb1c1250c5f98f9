// Stands in for the legacy locate SDK's background task: locateInBackground runs on its own thread, its result is
// handed to onLocationResult on the main thread.
package com.meituan.android.common.locate.util;

import android.os.Handler;
import android.os.Looper;

public abstract class LocateAsyncTask {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public abstract Object locateInBackground();

    public abstract void onLocationResult(Object result);

    public final void execute() {
        new Thread(() -> {
            Object result = null;
            try {
                result = locateInBackground();
            } catch (Throwable e) {
                LogUtils.log(getClass(), e);
            }
            final Object done = result;
            MAIN.post(() -> onLocationResult(done));
        }, "locate_async_task").start();
    }
}
