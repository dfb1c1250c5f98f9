// Stands in for the Metrics SDK's window callback manager: touch listeners per activity, told of each touch passed to dispatchTouchEvent.
package com.meituan.metrics.window.callback;

import android.app.Activity;
import android.view.MotionEvent;

import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class MetricsActivityWindowCallbackManager {
    private static final MetricsActivityWindowCallbackManager INSTANCE = new MetricsActivityWindowCallbackManager();
    private final Map<Activity, List<ActivityWindowTouchCallbackInterface>> touchCallbacks = new WeakHashMap<>();

    public static MetricsActivityWindowCallbackManager getInstance() {
        return INSTANCE;
    }

    public synchronized void addTouchCallback(Activity activity, ActivityWindowTouchCallbackInterface callback) {
        List<ActivityWindowTouchCallbackInterface> list = touchCallbacks.get(activity);
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            touchCallbacks.put(activity, list);
        }
        list.add(callback);
    }

    public void dispatchTouchEvent(Activity activity, MotionEvent event) {
        List<ActivityWindowTouchCallbackInterface> list;
        synchronized (this) {
            list = touchCallbacks.get(activity);
        }
        if (list != null) {
            for (ActivityWindowTouchCallbackInterface callback : list) {
                callback.dispatchTouchEvent(activity, event);
            }
        }
    }
}
