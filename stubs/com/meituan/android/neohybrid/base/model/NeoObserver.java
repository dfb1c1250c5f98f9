// Stands in for NeoHybrid's value observer: told each new value of a Model.
package com.meituan.android.neohybrid.base.model;

public interface NeoObserver<T> {
    void onValueChanged(T current);
}
