/*
 * Holds a lazily created single instance with no state or behavior of its own.
 */
package com.meituan.longcat.android.utils;

public final class EnvUtils {
    public static EnvUtils instance;

    public EnvUtils() {

    }

    public static EnvUtils getInstance() {
        if (instance == null) {
            instance = new EnvUtils();
        }
        return instance;
    }

}
