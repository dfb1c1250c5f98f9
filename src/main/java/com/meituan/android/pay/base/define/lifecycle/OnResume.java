/*
 * LifecycleObserver whose onResume runs each time an androidx Lifecycle it has been added to
 * reaches ON_RESUME, through the OnLifecycleEvent annotation.
 */
package com.meituan.android.pay.base.define.lifecycle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

public interface OnResume extends LifecycleObserver {
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    void onResume();
}
