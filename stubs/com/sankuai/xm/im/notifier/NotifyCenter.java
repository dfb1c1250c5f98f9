// Stands in for the IM SDK's notify center: wraps a callback so its result arrives on the main thread.
package com.sankuai.xm.im.notifier;

import android.os.Handler;
import android.os.Looper;

import com.sankuai.xm.im.Callback;

public class NotifyCenter {
    /** mode 1 posts results to the main thread; other modes call back directly. */
    public static <T> Callback<T> c(final com.sankuai.xm.base.callback.Callback<T> callback, Object tag, final int mode) {
        return new Callback<T>() {
            @Override
            public void onSuccess(T result) {
                run(() -> callback.onSuccess(result));
            }

            @Override
            public void onFailure(int code, String message) {
                run(() -> callback.onFailure(code, message));
            }

            private void run(Runnable task) {
                if (callback == null) {
                    return;
                }
                if (mode == 1 && Looper.myLooper() != Looper.getMainLooper()) {
                    new Handler(Looper.getMainLooper()).post(task);
                } else {
                    task.run();
                }
            }
        };
    }
}
