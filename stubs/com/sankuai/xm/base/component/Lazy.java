// Stands in for the IM SDK's lazily created component holder.
package com.sankuai.xm.base.component;

import java.util.function.Supplier;

public class Lazy<T> {
    private final Supplier<T> factory;
    private T value;

    public Lazy(Supplier<T> factory) {
        this.factory = factory;
    }

    public synchronized T get() {
        if (value == null) {
            value = factory.get();
        }
        return value;
    }

    public T a() {
        return get();
    }
}
