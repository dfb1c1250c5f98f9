/*
 * Callback that takes one value of type T and returns nothing; ListStream.foreach passes each
 * element to it.
 */
package com.meituan.android.pay.base.define;

public interface Executor<T> {
    void execute(T t);
}
