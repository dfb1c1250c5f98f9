/*
 * Debug access by key: set and read switches, strings, ints or any value, bind observers, and wrap
 * a key as a Model with an optional default, observer and hasOffline flag.
 */
package com.meituan.android.neohybrid.debug;

import com.meituan.android.neohybrid.base.model.Model;
import com.meituan.android.neohybrid.base.model.NeoObserver;

/**
 * Model Helper & debug 相关
 */
public interface NeoDebuggable {
    /**
     * debug操作
     */
    <T> NeoDebuggable set(String key, T value);

    <T> Model<T> wrap(String key, boolean defValue);

    <T> Model<T> wrap(String key, T defValue, boolean hasOffline);

    <T> Model<T> wrap(String key, NeoObserver<T> observer, boolean hasOffline);

    <T> Model<T> wrap(String key, T defValue, NeoObserver<T> observer, boolean hasOffline);

    <T> NeoDebuggable bind(String key, NeoObserver<T> observer);

    /**
     * The one-argument reads leave the fallback to the implementation; the defValue overloads
     * supply it.
     */
    boolean isOpen(String key);

    boolean isOpen(String key, boolean defValue);

    <T> T select(String key);

    <T> T select(String key, T defValue);

    /**
     * Typed read helpers; the defValue form gives the caller's fallback.
     */
    String selectStr(String key);

    String selectStr(String key, String defValue);

    int selectInt(String key);

    int selectInt(String key, int defValue);
}
