/*
 * Reacts to sync-service events through the static state in InnerHorn. When the service reports
 * ready it starts the config clean sync. When asked to clean a type up to a version, it loads the
 * cached config, logs both versions, and deletes the cached type if its version is not newer,
 * first reporting the deletion to the monitor service when one is configured.
 */
package com.meituan.android.common.horn2;

import androidx.annotation.NonNull;

import com.meituan.android.common.horn.Inner;
import com.meituan.android.common.horn.extra.sync.ISyncServiceListener;
import com.meituan.android.common.horn.log.TraceLog;
import com.meituan.android.common.horn.log.TraceLogNode;
import com.meituan.android.common.horn2.storage.StorageBean;

import java.util.HashMap;
import java.util.Map;

class CleanCacheListener implements ISyncServiceListener {

    public CleanCacheListener() {
    }

    @Override
    public void onSyncServiceReady() {
        InnerHorn.syncService.startConfigCleanSync();
    }

    @Override
    public void onConfigCleanOldVersion(@NonNull String type, long cleanVersion) {
        // Mode 0 is the same load mode getCachedConfig uses off the main thread.
        StorageBean bean = InnerHorn.localStorage.loadConfig(type, 0);
        TraceLog traceLog = new TraceLog(TraceLogNode.PIKE_CLEAN_CACHE);
        traceLog.type = type;
        traceLog.addExtra("cacheVersion", bean.version);
        traceLog.addExtra("cleanVersion", cleanVersion);
        Inner.log(traceLog.toString());
        // Equal versions also clear: a cached version 5 with cleanVersion 5 is removed, while a
        // cached version 6 is kept.
        if (bean.version <= cleanVersion) {
            if (InnerHorn.configuration.getMonitorService() != null) {
                Map<String, Object> params = new HashMap<>();
                params.put("type", type);
                params.put("cleanVersion", cleanVersion);
                InnerHorn.configuration.getMonitorService().logReport("horn_test_pike_clean", params);
            }
            InnerHorn.localStorage.clearConfig(type);
        }
    }
}
