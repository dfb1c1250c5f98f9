/*
 * Wraps an object in a weak reference, so this holder does not keep the object reachable.
 */
package com.meituan.android.mrn.utils;

import java.lang.ref.WeakReference;

/**
 * 持有弱引用的对象类
 */
public class WeakReferenceObjectHolder<T> {

    public WeakReference<T> obj;

    public WeakReferenceObjectHolder(T obj) {
        this.obj = new WeakReference<>(obj);
    }

}
