/*
 * Holds device flags gathered off the main thread, and starts that gathering.
 */
package com.meituan.android.cashier.data.params;

public class AsyncParams {

    public int rooted;
    public int installedApps;

    public static void prefetchDeviceInfo() {
        new AsyncParamsTask().execute();
    }
}
