/*
 * Lifecycle that holds its FooterRefresher owner only weakly and passes events to observers while
 * that owner is alive. Once the owner has been collected, adding and dispatching clear the
 * listener list instead, so the observers are dropped along with it.
 */
package com.meituan.android.common.locate.lifecycle;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;
import java.util.concurrent.CopyOnWriteArrayList;

public class WeakLocateLifecycle extends LocateLifecycle {
    public final WeakReference<FooterRefresher> owner;
    public final CopyOnWriteArrayList<LocateLifecycleObserver> listeners
            = new CopyOnWriteArrayList<>();

    public WeakLocateLifecycle(FooterRefresher owner) {
        this.owner = new WeakReference<>(owner);
    }

    @Override
    public final void addListener(@NonNull LocateLifecycleObserver listener) {
        if (owner.get() == null) {
            listeners.clear();
        } else {
            listeners.add(listener);
        }
    }

    public final void dispatchEvent(@NonNull Event event) {
        if (owner.get() == null) {
            listeners.clear();
        } else {
            // CopyOnWriteArrayList iterates over a snapshot, so an observer can add listeners
            // during onEvent without a ConcurrentModificationException.
            for (LocateLifecycleObserver observer : listeners) {
                observer.onEvent(event);
            }
        }
    }

}
