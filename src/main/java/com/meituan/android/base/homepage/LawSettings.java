/*
 * Namespaces a generic callback that returns a boolean for a given value.
 */
package com.meituan.android.base.homepage;

public abstract class LawSettings {

    public interface Action<T> {
        boolean call(T t);
    }
}
