/*
 * Completion handler for a queued IO load of one bundle record. On success it marks the record in
 * use, adds it to the manager's recent bundles, bumps and persists its usage count, and posts the
 * waiting callback's onSuccess to the main handler; on failure it posts onFailure instead.
 */
package com.sankuai.waimai.mach.manager_new.gundam;

import com.sankuai.waimai.mach.manager_new.gundam.ioq.IOTaskLoadMPGundam;
import com.sankuai.waimai.mach.manager_new.gundam.store.MPGundamStoreManager;
import com.sankuai.waimai.mach.manager_new.ioq._AbstractIOTask;
import com.sankuai.waimai.mach.manager_new.ioq._IOQTaskCallback;
import com.sankuai.waimai.machpro.util.MPUtil;

class MPGundamBundleLoadTaskCallback implements _IOQTaskCallback {

    public final MPGundamBundleInfoExt ext;
    public final MPGundamBundleManager manager;

    public MPGundamBundleLoadTaskCallback(MPGundamBundleManager manager, MPGundamBundleInfoExt ext) {
        this.manager = manager;
        this.ext = ext;
    }

    @Override
    public final void onIOQSuccess(_AbstractIOTask task) {
        if (task instanceof IOTaskLoadMPGundam) {
            // The record is read from the finished task, not from the constructor field; the
            // manager queues both with the same record.
            final MPGundamBundleInfoExt ext = ((IOTaskLoadMPGundam) task).bundleInfoExt;
            if (ext != null) {
                ext.usingState = MPGundamBundleInfoExt.GundamBundleState.USING_STATE.IN_USING;
                if (manager.recentBundles.size() > 10) {
                    manager.recentBundles.removeFirst();
                } else {
                    manager.recentBundles.addLast(ext);
                }
                // 存储 useCount
                MPGundamBundleInfoExt temp = MPGundamStoreManager.getInstance().getBundleInfo(ext.bundleKey);
                if (temp != null) {
                    ext.useCount = temp.useCount + 1;
                    ext.lastUsedTime = System.currentTimeMillis();
                }
                MPGundamStoreManager.getInstance().saveBundleInfo(ext);
                final IGundamBundleLoadCallback callback = ext.loadCallback;
                if (callback != null) {
                    // Posted through the handler so the listener runs on its looper rather than on
                    // the IO queue's thread.
                    MPUtil.mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(ext);
                        }
                    });
                }
            }
        }
    }

    @Override
    public final void onIOQFailed(_AbstractIOTask task, Exception e) {
        if (task instanceof IOTaskLoadMPGundam) {
            // Failure uses the record given at construction, and leaves its loadCallback in place.
            final IGundamBundleLoadCallback callback = ext.loadCallback;
            if (callback != null) {
                MPUtil.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailure(ext);
                    }
                });
            }
        }
    }
}
