// Stands in for the legacy locate SDK's lifecycle observer (SDK class not in the first commit).
package com.meituan.android.common.locate.lifecycle;

public interface LocateLifecycleObserver {
    void onEvent(LocateLifecycle.Event event);
}
