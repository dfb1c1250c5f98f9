// Stand-in for MetricX's UI-thread helper: posts work to the main looper.
package com.meituan.android.common.metricx.helpers;

import android.os.Handler;
import android.os.Looper;

public class ThreadManager {
    private static final ThreadManager INSTANCE = new ThreadManager();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static ThreadManager getInstance() {
        return INSTANCE;
    }

    public void post(Runnable runnable) {
        handler.post(runnable);
    }
}
