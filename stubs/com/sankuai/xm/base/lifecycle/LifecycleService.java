// Stands in for the IM SDK's activity tracker: follows the application's activities, the current one, and destroy callbacks.
package com.sankuai.xm.base.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LifecycleService implements Application.ActivityLifecycleCallbacks {
    private static final LifecycleService INSTANCE = new LifecycleService();
    private Context context;
    private WeakReference<Activity> current = new WeakReference<>(null);
    private final HashMap<Context, List<LifecycleListener<?>>> listeners = new HashMap<>();

    public static LifecycleService getInstance() {
        return INSTANCE;
    }

    public static LifecycleService e() {
        return INSTANCE;
    }

    public synchronized void attach(Context context) {
        if (this.context == null && context != null) {
            this.context = context.getApplicationContext();
            if (this.context instanceof Application) {
                ((Application) this.context).registerActivityLifecycleCallbacks(this);
            }
        }
    }

    public Context getContext() {
        return context;
    }

    public Activity getCurrentActivity() {
        return current.get();
    }

    public Activity f() {
        return getCurrentActivity();
    }

    /** Calls the listener's onDestroy once the activity is destroyed. */
    public static void register(Context context, LifecycleListener<?> listener) {
        synchronized (INSTANCE) {
            List<LifecycleListener<?>> list = INSTANCE.listeners.get(context);
            if (list == null) {
                list = new ArrayList<>();
                INSTANCE.listeners.put(context, list);
            }
            list.add(listener);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        current = new WeakReference<>(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        current = new WeakReference<>(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        List<LifecycleListener<?>> list;
        synchronized (this) {
            list = listeners.remove(activity);
        }
        if (list != null) {
            for (LifecycleListener<?> listener : list) {
                listener.onDestroy(activity);
            }
        }
        if (current.get() == activity) {
            current = new WeakReference<>(null);
        }
    }
}
