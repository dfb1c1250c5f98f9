// Stands in for the Horn SDK's older sync listener: a ready sync service or a cleaned type re-reads the local configs.
package com.meituan.android.common.horn;

import com.meituan.android.common.horn.extra.sync.ISyncServiceListener;

public class InnerHorn$1 implements ISyncServiceListener {
    @Override
    public void onSyncServiceReady() {
    }

    @Override
    public void onConfigCleanOldVersion(String type, long cleanVersion) {
        if (InnerHorn.appContext != null) {
            InnerHorn.clearCache(InnerHorn.appContext, type);
        }
    }
}
