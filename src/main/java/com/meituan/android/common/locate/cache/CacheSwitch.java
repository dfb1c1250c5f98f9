/*
 * Holds one process-wide volatile on/off flag, disabled by default.
 */
package com.meituan.android.common.locate.cache;

public class CacheSwitch {
    public static volatile boolean enabled = false;
}
