/*
 * Single-method callback that receives one event value of type T.
 */
package com.meituan.android.yoda.interfaces;

public interface IEventParamCallback<T> {

    void onEvent(T t);
}
