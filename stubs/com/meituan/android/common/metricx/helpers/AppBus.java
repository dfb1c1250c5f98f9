// Stand-in for MetricX's app-state bus: follows started activities and tells listeners when the app goes to the foreground or background, and when an activity stops.
package com.meituan.android.common.metricx.helpers;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AppBus implements Application.ActivityLifecycleCallbacks {
    static final AppBus INSTANCE = new AppBus();
    public static volatile boolean isForeground;
    /** 1 in the foreground, 2 in the background, 0 before any activity started. */
    public static volatile int appState;
    /** Same as appState, as the traffic records read it. */
    public static volatile int p;

    /** Whether the app is in the foreground. */
    public volatile boolean foreground;
    /** Class name of the activity resumed last. */
    public volatile String lastPage;
    public final List<OnForegroundListener> foregroundListeners = new CopyOnWriteArrayList<>();
    public final List<OnBackgroundListener> backgroundListeners = new CopyOnWriteArrayList<>();
    public final List<OnStopListener> stopListeners = new CopyOnWriteArrayList<>();
    public final List<OnStopListener> stopUIListeners = new CopyOnWriteArrayList<>();
    public final List<Application.ActivityLifecycleCallbacks> lifecycleListeners = new CopyOnWriteArrayList<>();
    final Handler main = new Handler(Looper.getMainLooper());
    volatile boolean attached;
    int started;

    public static AppBus getInstance() {
        INSTANCE.attach();
        return INSTANCE;
    }

    public static AppBus b() {
        return getInstance();
    }

    /** Hooks the bus into the application's lifecycle once a context is known. */
    synchronized void attach() {
        if (attached) {
            return;
        }
        Context context = ContextProvider.getInstance().getContext();
        if (context != null && context.getApplicationContext() instanceof Application) {
            ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(this);
            attached = true;
        }
    }

    public void addForegroundListener(OnForegroundListener listener, boolean onUiThread) {
        if (listener != null) {
            foregroundListeners.add(listener);
        }
    }

    public void addBackgroundListener(OnBackgroundListener listener, boolean onUiThread) {
        if (listener != null) {
            backgroundListeners.add(listener);
        }
    }

    public void registerForeground(OnForegroundListener listener, boolean onUiThread) {
        addForegroundListener(listener, onUiThread);
    }

    public void registerForegroundListener(OnForegroundListener listener) {
        addForegroundListener(listener, false);
    }

    public void registerBackgroundListener(OnBackgroundListener listener) {
        addBackgroundListener(listener, false);
    }

    public void addActivityLifeCycleListener(Application.ActivityLifecycleCallbacks listener) {
        if (listener != null) {
            lifecycleListeners.add(listener);
        }
    }

    void setState(boolean foreground) {
        isForeground = foreground;
        this.foreground = foreground;
        appState = foreground ? 1 : 2;
        p = appState;
        if (foreground) {
            for (OnForegroundListener listener : foregroundListeners) {
                listener.onForeground();
            }
        } else {
            for (OnBackgroundListener listener : backgroundListeners) {
                listener.onBackground();
            }
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        boolean toForeground;
        synchronized (this) {
            toForeground = started++ == 0;
        }
        if (toForeground) {
            setState(true);
        }
        for (Application.ActivityLifecycleCallbacks l : lifecycleListeners) {
            l.onActivityStarted(activity);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        boolean toBackground;
        synchronized (this) {
            started = Math.max(0, started - 1);
            toBackground = started == 0;
        }
        for (OnStopListener l : stopListeners) {
            l.onStopped(activity);
        }
        for (OnStopListener l : stopUIListeners) {
            l.onStopped(activity);
        }
        for (Application.ActivityLifecycleCallbacks l : lifecycleListeners) {
            l.onActivityStopped(activity);
        }
        if (toBackground) {
            setState(false);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        for (Application.ActivityLifecycleCallbacks l : lifecycleListeners) {
            l.onActivityCreated(activity, savedInstanceState);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        lastPage = activity.getClass().getName();
        for (Application.ActivityLifecycleCallbacks l : lifecycleListeners) {
            l.onActivityResumed(activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        for (Application.ActivityLifecycleCallbacks l : lifecycleListeners) {
            l.onActivityPaused(activity);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        for (Application.ActivityLifecycleCallbacks l : lifecycleListeners) {
            l.onActivitySaveInstanceState(activity, outState);
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        for (Application.ActivityLifecycleCallbacks l : lifecycleListeners) {
            l.onActivityDestroyed(activity);
        }
    }

    public interface OnForegroundListener {
        void onForeground();
    }

    public interface OnBackgroundListener {
        void onBackground();
    }

    public interface OnForegroundUIListener extends OnForegroundListener {
    }

    public interface OnBackgroundUIListener extends OnBackgroundListener {
    }

    public interface OnStopListener {
        void onStopped(Activity activity);
    }

    public interface OnStopUIListener extends OnStopListener {
    }
}
