// Stand-in for the crash capture's native handler (native library): answers from what the JVM/Android can tell.
package com.meituan.snare;

import android.os.Debug;

public class NativeCrashHandler {
    /** Bytes the native heap has allocated. */
    public static long mallinfo() {
        return Debug.getNativeHeapAllocatedSize();
    }

    public static String aarch() {
        return System.getProperty("os.arch");
    }
}
