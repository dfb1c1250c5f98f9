/*
 * Consumer that also receives the element's zero-based position, which ListStream.foreach
 * supplies.
 */
package com.meituan.android.pay.base.define;

public interface IndexExecutor<T> {
    void execute(int index, T t);
}
