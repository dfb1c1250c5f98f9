/*
 * Converts a value of type T into a value of type M; ListStream.map applies it to each element.
 */
package com.meituan.android.pay.base.define;

public interface Mapper<T, M> {
    M map(T t);
}
