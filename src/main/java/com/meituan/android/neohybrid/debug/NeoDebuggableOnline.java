/*
 * Implementation that stores nothing and ignores every key. Reads return the caller's default or a
 * fixed empty value: false, null or Integer.MIN_VALUE. Every wrap overload ends in a plain
 * NeoModel that starts from the default and has the observer bound. One shared instance comes from
 * the Inner holder.
 */
package com.meituan.android.neohybrid.debug;

import com.meituan.android.neohybrid.base.model.Model;
import com.meituan.android.neohybrid.base.model.NeoModel;
import com.meituan.android.neohybrid.base.model.NeoObserver;

public class NeoDebuggableOnline implements NeoDebuggable {

    @Override
    public <T> Model<T> wrap(String key, boolean defValue) {
        // Unchecked cast: a caller whose T is not Boolean gets a ClassCastException when it uses
        // the value.
        @SuppressWarnings("unchecked")
        T value = (T) Boolean.valueOf(defValue);
        // The key and hasOffline are dropped, and a null observer is passed on.
        return wrap(null, value, null, false);
    }

    @Override
    public <T> Model<T> wrap(String key, T defValue, boolean hasOffline) {
        return wrap(null, defValue, null, false);
    }

    @Override
    public <T> Model<T> wrap(String key, NeoObserver<T> observer, boolean hasOffline) {
        // With no default, the model starts from null.
        return wrap(null, null, observer, false);
    }

    @Override
    public <T> Model<T> wrap(String key, T defValue, NeoObserver<T> observer, boolean hasOffline) {
        // The overloads without an observer pass null here.
        NeoModel<T> neoModel = new NeoModel<>(defValue);
        neoModel.bind(observer);
        return neoModel;
    }

    public static NeoDebuggableOnline getInstance() {
        // INSTANCE is created when Inner is first initialized, which the JVM does once even when
        // several threads race.
        return Inner.INSTANCE;
    }

    public static class Inner {
        public static final NeoDebuggableOnline INSTANCE = new NeoDebuggableOnline();
    }

    @Override
    public <T> NeoDebuggable set(String key, T value) {
        // Returns this so calls can chain, although nothing is kept.
        return this;
    }

    @Override
    public <T> NeoDebuggable bind(String key, NeoObserver<T> observer) {
        return this;
    }

    @Override
    public boolean isOpen(String key) {
        // Every switch reads as closed.
        return false;
    }

    @Override
    public boolean isOpen(String key, boolean defValue) {
        return defValue;
    }

    @Override
    public <T> T select(String key) {
        return null;
    }

    @Override
    public <T> T select(String key, T defValue) {
        return defValue;
    }

    @Override
    public String selectStr(String key) {
        return null;
    }

    @Override
    public String selectStr(String key, String defValue) {
        return defValue;
    }

    @Override
    public int selectInt(String key) {
        // Integer.MIN_VALUE marks "no value" so that it is not confused with a real 0.
        return Integer.MIN_VALUE;
    }

    @Override
    public int selectInt(String key, int defValue) {
        return defValue;
    }

}
