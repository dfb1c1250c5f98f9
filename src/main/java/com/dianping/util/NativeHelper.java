/*
 * Loads the nh library at class initialization and exposes static native methods over byte arrays;
 * loaded records the outcome.
 */
package com.dianping.util;

public class NativeHelper {
    public static final boolean loaded;

    public static native boolean nd(byte[] input, byte[] key, byte[] iv, byte[] output);

    public static native byte[] ndug(byte[] input, byte[] key, byte[] iv);

    public static native boolean ne(byte[] input, byte[] key, byte[] iv, byte[] output);

    public static native byte[] nug(byte[] input);

    private static native boolean a();

    static {
        boolean z = false;
        try {
            // System.loadLibrary runs only when LibUtil.loadNativeHelper returns false.
            if (!LibUtil.loadNativeHelper()) {
                System.loadLibrary("nh");
            }
            z = a();
        } catch (Throwable ignored) {
        }
        // Stays false if any step throws, including a failed library load, or if a() returns
        // false.
        loaded = z;
    }
}
