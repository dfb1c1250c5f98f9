// Stands in for the Horn SDK's sync-channel callback of one config type.
package com.meituan.android.common.horn.extra.sync;

public interface ISyncCallback {
    void onBeginSyncFailed(String failMsg);

    void onBeginSyncNotModified();

    void onConfigVersionUpgrade(long targetVersion);

    String uuid();

    boolean isSyncFailed();
}
