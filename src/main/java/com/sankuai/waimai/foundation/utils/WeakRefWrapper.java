/*
 * Holds an object through a weak reference. getReference returns null when nothing was set, when
 * null was set, or when the object was collected.
 */
package com.sankuai.waimai.foundation.utils;

import java.lang.ref.WeakReference;

public class WeakRefWrapper<T> {
    public WeakReference<T> reference;

    public final T getReference() {
        return reference != null ? reference.get() : null;
    }

    public final void setReference(T obj) {
        this.reference = obj == null ? null : new WeakReference<T>(obj);
    }
}
