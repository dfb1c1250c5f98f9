package com.sankuai.waimai.mach.manager_new;

import androidx.annotation.NonNull;

import com.sankuai.waimai.mach.container.LoadBundleListener;
import com.sankuai.waimai.mach.manager.MachBundleManager;
import com.sankuai.waimai.mach.manager.cache.MachBundle;
import com.sankuai.waimai.mach.manager.load.LoadException;
import com.sankuai.waimai.mach.manager_new.common._MFuncLog;

    /**
     * Load listener paired with _BundleManager$26 through the same flags array, so whichever side
     * runs first wins and the other becomes a no-op.
     */
    class _BundleManager$25 implements LoadBundleListener {

        // [0]: timed out, [1]: load finished
        public final boolean[] loadFlags;

        public final String bundleName;

        public final MachBundleManager.Callback callback;

        public final _BundleManager bundleManager;

        public _BundleManager$25(_BundleManager _bundlemanager, boolean[] loadFlags, String str, MachBundleManager.Callback callback) {
            this.bundleManager = _bundlemanager;
            this.loadFlags = loadFlags;
            this.bundleName = str;
            this.callback = callback;
        }

        @Override // com.sankuai.waimai.mach.container.LoadBundleListener
        public final void onFailure(@NonNull LoadException loadException) {
            boolean[] flags = this.loadFlags;
            // A result arriving after the timeout is ignored entirely, onLoadFinished included, so
            // the caller sees only the timeout failure.
            if (flags[0]) {
                return;
            }
            // This flag is set before any call-out, so a timeout runnable that runs later does
            // nothing.
            flags[1] = true;
            this.bundleManager.onLoadFinished(this.bundleName);
            _MFuncLog.logInfo("asyncLoadBundleById | 模板信息为空触发 checkupdate 接口 | 模板加载失败");
            MachBundleManager.Callback callback = this.callback;
            if (callback != null) {
                callback.onFailure(this.bundleManager.toCacheException(loadException));
            }
        }

        @Override // com.sankuai.waimai.mach.container.LoadBundleListener
        public final void onSuccess(@NonNull MachBundle machBundle) {
            boolean[] flags = this.loadFlags;
            if (flags[0]) {
                return;
            }
            flags[1] = true;
            _MFuncLog.logInfo("asyncLoadBundleById | 模板信息为空触发 checkupdate 接口 | 模板加载成功");
            this.bundleManager.onLoadFinished(this.bundleName);
            MachBundleManager.Callback callback = this.callback;
            if (callback != null) {
                callback.onSuccess(machBundle);
            }
        }
    }
