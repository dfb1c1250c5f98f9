/*
 * Predicate that also receives the element's zero-based position; ListStream.filter keeps elements
 * for which it returns true.
 */
package com.meituan.android.pay.base.define;

public interface IndexFilter<T> {
    boolean fit(int index, T t);
}
