/*
 * Holds one replaceable weak reference, so callers can point at an object without keeping it
 * alive.
 */
package com.sankuai.waimai.monitor.utils;

import java.lang.ref.WeakReference;

public class WeakRefWrapper<T> {
    /**
     * 构造方法
     */
    public WeakRefWrapper() {
    }

    /**
     * 弱引用
     */
    public WeakReference<T> reference;

    /**
     * 初始化弱引用
     *
     * @param reference referenece
     */
    public final void setReference(T reference) {
        // Null empties the field instead of wrapping null, so readers must check the field itself
        // before calling get().
        this.reference = (reference == null) ? null : new WeakReference<>(reference);
    }
}
