/*
 * Declares a proxy whose target is set later and which reports whether it is usable.
 */
package com.sankuai.xm.base.service;

public interface IProxy<T> {
    boolean isAvailable();

    void setTarget(T target);
}
