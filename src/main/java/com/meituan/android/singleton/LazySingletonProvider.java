/*
 * Base for lazy singletons: get uses double-checked locking on a volatile field, so create runs at
 * most once when it succeeds.
 */
package com.meituan.android.singleton;

public abstract class LazySingletonProvider<T> {
    public volatile T value;

    public abstract T create();

    public final T get() {
        // If create returns null or throws, value stays null and the next get calls create again.
        if (value == null) {
            synchronized (this) {
                if (value == null) {
                    T t = create();
                    value = t;
                }
            }
        }
        return value;
    }
}
