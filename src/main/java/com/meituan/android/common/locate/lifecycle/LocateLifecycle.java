/*
 * Base type for sources that send start and stop loading events to LocateLifecycleObserver
 * listeners.
 */
package com.meituan.android.common.locate.lifecycle;

import androidx.annotation.NonNull;

public abstract class LocateLifecycle {

    public enum Event {
        ON_START_LOADING,
        ON_STOP_LOADING
    }

    public abstract void addListener(@NonNull LocateLifecycleObserver listener);
}
