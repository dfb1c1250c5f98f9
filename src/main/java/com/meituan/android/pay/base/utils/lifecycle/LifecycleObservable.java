/*
 * Callbacks for an owner's stop and destroy events; such owners also key ObservableProvider
 * lookups and cleanup.
 */
package com.meituan.android.pay.base.utils.lifecycle;

public interface LifecycleObservable {

    void onStopLifecycle();

    void onDestroy();
}
