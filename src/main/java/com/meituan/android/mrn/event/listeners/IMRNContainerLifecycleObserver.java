/*
 * Callback that MRNContainerLifeCycleManager.notifyEvent invokes with each lifecycle stage and its
 * params.
 */
package com.meituan.android.mrn.event.listeners;

import com.meituan.android.mrn.event.MRNContainerLifecycle;
import com.meituan.android.mrn.event.MRNContainerLifecycleParams;

public interface IMRNContainerLifecycleObserver {
    void onEvent(MRNContainerLifecycle lifecycle, MRNContainerLifecycleParams params);
}
