// Stands in for the IM SDK's lazily created component holder.
package com.sankuai.xm.base.component;

import java.util.function.Supplier;

public class Lazy<T> {
    private final Supplier<T> factory;
    private T value;

    public Lazy(Supplier<T> factory) {
        this.factory = factory;
    }

    /** The context the component is created for (set by injection before the first get). */
    public CompContext context;
    private Class<T> type;
    private String name;
    private IFactory componentFactory;

    /** A holder whose component the factory creates by name and type on the first get. */
    public Lazy(Class<T> type, String name, IFactory componentFactory) {
        this.factory = null;
        this.type = type;
        this.name = name;
        this.componentFactory = componentFactory;
    }

    public synchronized T get() {
        if (value == null) {
            value = factory != null ? factory.get() : componentFactory.create(name, type, context);
        }
        return value;
    }

    public T a() {
        return get();
    }
}
