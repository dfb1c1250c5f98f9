/*
 * Initialization hook taking a typed context, with a query for whether init has run.
 */
package com.meituan.msi.api;

public interface IMsiApiInit<T> {
    void init(T context);

    boolean isInit();
}
