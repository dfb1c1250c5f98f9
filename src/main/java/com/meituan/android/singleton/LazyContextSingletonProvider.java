/*
 * Abstract generic base type with only a constructor; it holds no state of its own.
 */
package com.meituan.android.singleton;

import java.util.WeakHashMap;

public abstract class LazyContextSingletonProvider<T> {
    public LazyContextSingletonProvider() {
        new WeakHashMap<>();
    }
}
