// Stands in for the Horn SDK's listener of the sync service.
package com.meituan.android.common.horn.extra.sync;

public interface ISyncServiceListener {
    void onSyncServiceReady();

    void onConfigCleanOldVersion(String type, long cleanVersion);
}
