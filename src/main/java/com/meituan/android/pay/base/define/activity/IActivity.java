/*
 * Groups activity-related contracts. Starter launches an activity for a result and registers a
 * callback tied to a LifecycleObservable and a request code. Implementaion bundles the hooks an
 * activity host provides: lifecycle observation, result delivery, back-press and window-focus
 * changes.
 */
package com.meituan.android.pay.base.define.activity;

import com.meituan.android.pay.base.define.lifecycle.OnBackPressed;
import com.meituan.android.pay.base.define.lifecycle.OnWindowFocusChanged;
import com.meituan.android.pay.base.utils.lifecycle.LifecycleObservable;

public interface IActivity {
    interface Starter extends StartActivityForResult {
        void setResultCallback(final LifecycleObservable lifecycleObservable, int requestCode, final OnActivityResult callback);
    }

    interface Implementaion extends LifecycleObservable, OnActivityResult, OnBackPressed, OnWindowFocusChanged {
    }
}
