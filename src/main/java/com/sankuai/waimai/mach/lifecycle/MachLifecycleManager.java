/*
 * Process-wide ActivityLifecycleCallbacks that pass each Activity lifecycle event on to the
 * observers registered for that Activity. Observers are held as weak references in observerMap,
 * grouped by the Activity's hashCode, and each callback looks up the group, skips null or cleared
 * references and forwards the event. The callbacks are synchronized on the manager, so events are
 * delivered one at a time, and onActivityDestroyed drops the group after notifying it. App status
 * listeners sit in a separate copy-on-write list that rejects nulls and duplicates.
 */
package com.sankuai.waimai.mach.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sankuai.waimai.mach.utils.MachUtil;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * MACH生命周期管理类
 * */
public class MachLifecycleManager implements Application.ActivityLifecycleCallbacks {

    /**
     * The key is Activity.hashCode(), so two activities with equal hash codes share one list. The
     * lists are copy-on-write, so a loop in a callback walks a snapshot even if observers are
     * added meanwhile. Weak references let observers be collected without unregistering.
     */
    public final HashMap<Integer, CopyOnWriteArrayList<WeakReference<ILifecycleObserver>>> observerMap = new HashMap<>();
    public static MachLifecycleManager instance;
    public final CopyOnWriteArrayList<AppStatusListener> statusListeners = new CopyOnWriteArrayList<>();
    public boolean visible;

    /**
     * Creates the singleton lazily with double-checked locking on the class; every call after the
     * first returns the same instance.
     */
    public static MachLifecycleManager getInstance() {
        if (instance == null) {
            synchronized (MachLifecycleManager.class) {
                if (instance == null) {
                    instance = new MachLifecycleManager();
                }
            }
        }
        return instance;
    }

    /**
     * 添加状态监听器
     *
     * @param listener 监听器
     * */
    public final void addStatusListener(@Nullable AppStatusListener listener) {
        // contains compares with equals, so adding the same listener twice leaves a single entry.
        if (listener != null && !statusListeners.contains(listener)) {
            statusListeners.add(listener);
        }
    }

    /**
     * 移除状态监听器
     *
     * @param listener 监听器
     * */
    public final void removeStatusListener(@Nullable AppStatusListener listener) {
        if (listener != null) {
            // Removing a listener that was never added changes nothing.
            statusListeners.remove(listener);
        }
    }

    @Override
    public final synchronized void onActivityCreated(@NonNull Activity activity, @Nullable Bundle bundle) {
        // The lookup returns null for an Activity with no registered observers, and the loop runs
        // only when MachUtil.isNotEmpty accepts the list.
        CopyOnWriteArrayList<WeakReference<ILifecycleObserver>> observers = getObservers(activity);
        if (MachUtil.isNotEmpty(observers)) {
            for (WeakReference<ILifecycleObserver> ref : observers) {
                if (ref != null) {
                    // get() returns null once the observer has been garbage-collected; such
                    // entries are skipped but stay in the list.
                    ILifecycleObserver observer = ref.get();
                    if (observer != null) {
                        observer.onActivityCreated();
                    }
                }
            }
        }
    }

    @Override
    public final synchronized void onActivityStarted(@NonNull Activity activity) {
        CopyOnWriteArrayList<WeakReference<ILifecycleObserver>> observers = getObservers(activity);
        if (MachUtil.isNotEmpty(observers)) {
            for (WeakReference<ILifecycleObserver> ref : observers) {
                if (ref != null) {
                    ILifecycleObserver observer = ref.get();
                    if (observer != null) {
                        observer.onActivityStarted();
                    }
                }
            }
        }
    }

    @Override
    public final synchronized void onActivityResumed(@NonNull Activity activity) {
        CopyOnWriteArrayList<WeakReference<ILifecycleObserver>> observers = getObservers(activity);
        if (MachUtil.isNotEmpty(observers)) {
            for (WeakReference<ILifecycleObserver> ref : observers) {
                if (ref != null) {
                    ILifecycleObserver observer = ref.get();
                    if (observer != null) {
                        observer.onActivityResumed();
                    }
                }
            }
        }
    }

    @Override
    public final synchronized void onActivityPaused(@NonNull Activity activity) {
        CopyOnWriteArrayList<WeakReference<ILifecycleObserver>> observers = getObservers(activity);
        if (MachUtil.isNotEmpty(observers)) {
            for (WeakReference<ILifecycleObserver> ref : observers) {
                if (ref != null) {
                    ILifecycleObserver observer = ref.get();
                    if (observer != null) {
                        observer.onActivityPaused();
                    }
                }
            }
        }
    }

    @Override
    public final synchronized void onActivityStopped(@NonNull Activity activity) {
        CopyOnWriteArrayList<WeakReference<ILifecycleObserver>> observers = getObservers(activity);
        if (MachUtil.isNotEmpty(observers)) {
            for (WeakReference<ILifecycleObserver> ref : observers) {
                if (ref != null) {
                    ILifecycleObserver observer = ref.get();
                    if (observer != null) {
                        observer.onActivityStopped();
                    }
                }
            }
        }
    }

    @Override
    public final void onActivitySaveInstanceState(@NonNull Activity activity, @Nullable Bundle bundle) {
        // Empty Implement
    }

    @Override
    public final synchronized void onActivityDestroyed(@NonNull Activity activity) {
        CopyOnWriteArrayList<WeakReference<ILifecycleObserver>> observers = getObservers(activity);
        if (MachUtil.isNotEmpty(observers)) {
            for (WeakReference<ILifecycleObserver> ref : observers) {
                if (ref != null) {
                    ILifecycleObserver observer = ref.get();
                    if (observer != null) {
                        observer.onActivityDestroyed();
                    }
                }
            }
        }
        // Removal comes after the loop so observers still receive onActivityDestroyed. It also
        // discards cleared references and stops the map from growing with finished activities.
        observerMap.remove(activity.hashCode());
    }

    @Nullable
    public final CopyOnWriteArrayList<WeakReference<ILifecycleObserver>> getObservers(@NonNull Activity activity) {
        // Returns the stored list itself, not a copy, so callers see later additions.
        return observerMap.get(activity.hashCode());
    }

}
