// Stands in for the storage SDK's DIO bundle cleaner state: when this process started (files
// touched since then are in use) and the cleaner's state (0: idle).
package com.meituan.android.cipstorage;

public final class DioCleanerManager {
    public static final long startTimeMillis = System.currentTimeMillis();
    public static volatile int state;

    private DioCleanerManager() {
    }
}
