// Stands in for the IM SDK's value-change listener.
package com.sankuai.xm.base.callback;

public interface OnChangeListener<T> {
    void onChange(T value);
}
