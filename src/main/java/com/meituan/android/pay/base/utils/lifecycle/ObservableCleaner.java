/*
 * Tears down everything registered under one lifecycle owner's provider: it notifies that owner's
 * lifecycle observers, then empties every Observable's states and the store itself.
 */
package com.meituan.android.pay.base.utils.lifecycle;

import com.meituan.android.pay.base.utils.observable.Observable;
import com.meituan.android.pay.base.utils.observable.ObservableProvider;

public final class ObservableCleaner {

    public static void clearObservables(LifecycleObservable observable) {
        // A null owner is ignored.
        if (observable == null) {
            return;
        }

        ObservableProvider provider = ObservableProvider.getProvider(observable);
        // Runs before the clearing, so each State tied to this owner nulls its value in whichever
        // Observable holds it.
        provider.getObservable(LifecycleObserver.class)
                .forEachValue(LifecycleObserver::onObservableDestroy);

        for (Observable<?> observables : provider.observables.store.values()) {
            if (observables != null) {
                observables.states.clear();
            }
        }
        provider.observables.store.clear();
    }

}
