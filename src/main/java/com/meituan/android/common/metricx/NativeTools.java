package com.meituan.android.common.metricx;

import com.meituan.android.common.metricx.bytehook.ByteHook;

public class NativeTools {
    /**
     * timeout is volatile, so a value written on one thread is seen by others without locking.
     */
    public volatile static int timeout = 1000;

    public static final ByteHook hook = new ByteHook();

    // 1000: not loaded yet, 1001: initialized, 1002: library load failed, 1003: init failed
    public volatile static int initState = 1000;
}
