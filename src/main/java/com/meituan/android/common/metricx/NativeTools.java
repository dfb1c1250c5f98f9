package com.meituan.android.common.metricx;

import com.meituan.android.common.metricx.bytehook.ByteHook;

public class NativeTools {
    /**
     * timeout is volatile, so a value written on one thread is seen by others without locking.
     */
    public volatile static int timeout = 1000;

    public static final ByteHook hook = new ByteHook();
}
