// Stands in for the IM SDK's lifecycle callback bound to a target object.
package com.sankuai.xm.base.lifecycle;

import android.content.Context;

public abstract class LifecycleListener<T> {
    public T target;

    public LifecycleListener(T target) {
        this.target = target;
    }

    public void onDestroy(Context activity) {
    }
}
