/*
 * Declares key-based get, put, remove and presence operations over a PassportArguments store, plus
 * access to the store itself.
 */
package com.meituan.passport.base.argument;

public interface ArgumentsExtension {
    /*内部 取参方法*/
    <T> T getArgument(String key);

    <T> T getArgument(String key, T defaultValue);

    PassportArguments getArgument();

    /*内部 塞参方法*/
    void putArgument(String key, Object value);

    void removeArgument(String key);

    /*内部 判断参数方法*/
    boolean hasArgument(String key);
}
