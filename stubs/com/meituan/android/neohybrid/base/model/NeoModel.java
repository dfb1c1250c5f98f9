// Stands in for NeoHybrid's observable value: holds a value and tells its bound observers on each change.
package com.meituan.android.neohybrid.base.model;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class NeoModel<T> implements Model<T> {
    private final List<NeoObserver<T>> observers = new CopyOnWriteArrayList<>();
    private T value;

    public NeoModel(T value) {
        this.value = value;
    }

    public NeoModel<T> bind(NeoObserver<T> observer) {
        if (observer != null) {
            observers.add(observer);
        }
        return this;
    }

    @Override
    public T get() {
        return value;
    }

    @Override
    public void set(T value) {
        this.value = value;
        for (NeoObserver<T> observer : observers) {
            observer.onValueChanged(value);
        }
    }
}
