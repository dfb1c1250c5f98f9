/*
 * Keeps one lazily created shared instance that maps string keys to PassportArguments stores.
 * getOrCreateArguments returns the store already kept for a key. It creates and records a new one
 * when none exists or the key maps to null, so repeated calls with the same key share values.
 */
package com.meituan.passport.base.argument;

import androidx.annotation.NonNull;

import java.util.HashMap;

public final class ArgumentsManager {

    public static ArgumentsManager instance;

    public HashMap argumentsByKey = new HashMap();

    public static ArgumentsManager getInstance() {
        if (instance == null) {
            instance = new ArgumentsManager();
        }
        return instance;
    }

    public final PassportArguments getOrCreateArguments(@NonNull String key) {
        PassportArguments argument = null;
        if (this.argumentsByKey.containsKey(key)) {
            argument = (PassportArguments) this.argumentsByKey.get(key);
        }

        if (argument == null) {
            argument = new PassportArguments();
            this.argumentsByKey.put(key, argument);
        }
        return argument;
    }
}
