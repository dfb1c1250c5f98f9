/*
 * Declares a key-value store: put takes a Level of MEMORY or DISK, get returns the value typed by
 * the caller, and remove deletes the key.
 */
package com.meituan.android.neohybrid.protocol.services;

import androidx.annotation.IntDef;

public interface StorageService {
    @IntDef({Level.MEMORY, Level.DISK})
    @interface Level {
        int MEMORY = 0;
        int DISK = 1;
    }

    void put(String key, Object value, @Level int level);

    <T> T get(String key);

    void remove(String key);
}
