// Stands in for NeoHybrid's observable value holder.
package com.meituan.android.neohybrid.base.model;

public interface Model<T> {
    T get();

    void set(T value);
}
