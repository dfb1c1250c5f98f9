// Stands in for the IM SDK's remote-sync statistics: the end of a sync is logged.
package com.sankuai.xm.im;

public class RemoteSyncStatisticsContext {
    public static void finish() {
        android.util.Log.i("xm-statistics", "remote sync finished");
    }
}
