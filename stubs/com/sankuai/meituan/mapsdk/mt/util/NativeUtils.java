// Stand-in for the map engine's native handle checks: a handle is usable when it is not zero.
package com.sankuai.meituan.mapsdk.mt.util;

public final class NativeUtils {
    private NativeUtils() {
    }

    public static boolean isValidPointer(long pointer) {
        return pointer != 0;
    }

    public static boolean isPointerValid(long pointer) {
        return pointer != 0;
    }

    public static boolean isValidPtr(long pointer) {
        return pointer != 0;
    }
}
