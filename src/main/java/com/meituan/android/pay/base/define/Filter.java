/*
 * Predicate over one value; ListStream.filter keeps an element only when fit returns true.
 */
package com.meituan.android.pay.base.define;

public interface Filter<T> {
    boolean fit(T t);
}
