/*
 * Supplier-style callback: call takes no arguments and returns a value of type T.
 */
package com.meituan.android.pay.base.define;

public interface Calledable<T> {
    T call();
}
