package com.sankuai.waimai.mach.manager_new;

import com.sankuai.waimai.mach.common.MachSDKManager;
import com.sankuai.waimai.mach.manager.MachBundleManager;
import com.sankuai.waimai.mach.manager.cache.CacheException;
import com.sankuai.waimai.mach.manager.cache.LoadBundleResult;
import com.sankuai.waimai.machpro.util.MPLog;

    /**
     * Main-thread failure report for when the loadBundleResult path returns no MPBundle. The
     * caller receives a CacheException built from the result's errorCode.
     */
    class _BundleManager$10 implements Runnable {

        public final String bundleName;

        public final MachBundleManager.LoadCallback loadCallback;

        public final LoadBundleResult loadBundleResult;

        public _BundleManager$10(String str, MachBundleManager.LoadCallback loadCallback, LoadBundleResult loadBundleResult) {
            this.bundleName = str;
            this.loadCallback = loadCallback;
            this.loadBundleResult = loadBundleResult;
        }

        @Override // java.lang.Runnable
        public final void run() {
            // Exceptions from logging or from the callback are swallowed here. Their stack traces
            // are printed only when the SDK is debuggable.
            try {
                MPLog.logAndReport("加载内置子包失败！！！" + this.bundleName);
                MachBundleManager.LoadCallback loadCallback = this.loadCallback;
                if (loadCallback != null) {
                    loadCallback.onFailure(new CacheException(this.loadBundleResult.errorCode));
                }
            } catch (Exception e) {
                if (MachSDKManager.getInstance().isDebuggable()) {
                    e.printStackTrace();
                }
            }
        }
    }
