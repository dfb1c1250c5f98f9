package com.sankuai.waimai.mach.manager_new;

import android.os.Looper;

import androidx.annotation.NonNull;

import com.sankuai.waimai.mach.manager.MachBundleManager;
import com.sankuai.waimai.mach.manager.cache.CacheException;
import com.sankuai.waimai.mach.manager.cache.MachBundle;
import com.sankuai.waimai.machpro.MPHornConfig;
import com.sankuai.waimai.machpro.util.ThreadUtil;

/**
 * Adapts a bundle Callback to a LoadCallback. Success builds a view holder on the main thread;
 * failure goes to the manager.
 */
class _BundleManager$7 implements MachBundleManager.Callback {
    public final MachBundleManager.LoadCallback loadCallback;
    public final String bundleId;
    public final _BundleManager.MainBundleInfo mainBundleInfo;
    public final _BundleManager manager;

    public _BundleManager$7(_BundleManager manager, MachBundleManager.LoadCallback loadCallback, String bundleId, _BundleManager.MainBundleInfo mainBundleInfo) {
        this.manager = manager;
        this.loadCallback = loadCallback;
        this.bundleId = bundleId;
        this.mainBundleInfo = mainBundleInfo;
    }

    @Override
    public final void onSuccess(@NonNull MachBundle bundle) {
        Runnable runnable = new ViewHolderCreator(bundle, this.loadCallback, this.bundleId);
        // On the main thread it runs inline with no post. Otherwise it is posted, with
        // vpOptEnabled passed to ThreadUtil.
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            runnable.run();
        } else {
            ThreadUtil.runOnMainThread(runnable, MPHornConfig.getInstance().vpOptEnabled);
        }
    }

    @Override
    public final void onFailure(@NonNull CacheException cache) {
        // Failure is not moved to the main thread. It runs on whichever thread calls onFailure.
        this.manager.handleBundleLoadFailure(this.bundleId, this.mainBundleInfo, this.loadCallback, cache);
    }
}
