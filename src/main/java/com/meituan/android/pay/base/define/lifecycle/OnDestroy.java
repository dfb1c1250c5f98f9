/*
 * LifecycleObserver whose onDestroy runs when an androidx Lifecycle it has been added to reaches
 * ON_DESTROY, through the OnLifecycleEvent annotation.
 */
package com.meituan.android.pay.base.define.lifecycle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

public interface OnDestroy extends LifecycleObserver {
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void onDestroy();
}
