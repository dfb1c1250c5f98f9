/*
 * Keeps one process-wide list of container lifecycle observers and passes each lifecycle
 * notification to all of them in list order. getInstance builds the singleton on first use,
 * seeding the list from ServiceLoader.getServiceInstances, and addObserver can append more later.
 * The list is copy-on-write, so notifyEvent iterates a snapshot and an observer added during a
 * notification is not called for it.
 */
package com.meituan.android.mrn.event;

import com.meituan.android.mrn.event.listeners.IMRNContainerLifecycleObserver;
import com.sankuai.meituan.serviceloader.ServiceLoader;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MRNContainerLifeCycleManager {
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed manager
     * to other threads.
     */
    public static volatile MRNContainerLifeCycleManager instance;

    public CopyOnWriteArrayList<IMRNContainerLifecycleObserver> observers;

    public MRNContainerLifeCycleManager() {
        List<IMRNContainerLifecycleObserver> list = ServiceLoader.getServiceInstances(
                IMRNContainerLifecycleObserver.class, null, null);
        // A null lookup result still leaves an empty list, so addObserver can append without a
        // null check.
        if (list == null) {
            observers = new CopyOnWriteArrayList<>();
        } else {
            observers = new CopyOnWriteArrayList<>(list);
        }
    }

    public static MRNContainerLifeCycleManager getInstance() {
        if (instance == null) {
            synchronized (MRNContainerLifeCycleManager.class) {
                if (instance == null) {
                    instance = new MRNContainerLifeCycleManager();
                }
            }
        }
        return instance;
    }

    public final void notifyEvent(MRNContainerLifecycle lifecycle, MRNContainerLifecycleParams lifecycleParams) {
        if (observers != null && observers.size() >= 1) {
            for (IMRNContainerLifecycleObserver obs : observers) {
                obs.onEvent(lifecycle, lifecycleParams);
            }
        }
    }

    public final void addObserver(IMRNContainerLifecycleObserver observer) {
        observers.add(observer);
    }
}
