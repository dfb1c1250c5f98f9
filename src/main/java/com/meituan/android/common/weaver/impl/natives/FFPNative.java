/*
 * Process-wide switch, off by default; volatile makes a change visible across threads without
 * locking.
 */
package com.meituan.android.common.weaver.impl.natives;

public class FFPNative {
    public static volatile boolean enabled=false;
}
