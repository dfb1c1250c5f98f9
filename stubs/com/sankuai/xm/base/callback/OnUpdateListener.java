// Stands in for the IM SDK's value-update listener.
package com.sankuai.xm.base.callback;

public interface OnUpdateListener<T> {
    void onUpdate(T value);
}
