/*
 * Background action that loads a bundle by name through the manager, reports the outcome to the
 * monitor, and posts the callback to the main handler. On success it reports the bundle's version
 * and posts onSuccess. On failure it sends a summary report and a detail report carrying mach id,
 * version, start time and source type, then posts onFailure. Either way, callback exceptions are
 * swallowed and printed only when debuggable.
 */
package com.sankuai.waimai.mach.manager_new;

import com.sankuai.waimai.mach.Mach;
import com.sankuai.waimai.mach.common.MachSDKManager;
import com.sankuai.waimai.mach.manager.MachBundleManager;
import com.sankuai.waimai.mach.manager.cache.CacheException;
import com.sankuai.waimai.mach.manager.cache.LoadBundleResult;
import com.sankuai.waimai.mach.manager.cache.MachBundle;
import com.sankuai.waimai.mach.manager.download.update.BundleInfo;
import com.sankuai.waimai.mach.manager_new.common._MachAsyncUtil;
import com.sankuai.waimai.mach.manager_new.monitor._BusinessMonitorHelper;

class _BundleManager$32 extends _MachAsyncUtil.Action {
    public final String bundleName;
    public final String businessName;
    public final String sceneName;
    /**
     * Used only by the detailed failure report, together with sourceType.
     */
    public final long startTime;
    public final int sourceType;
    public final MachBundleManager.Callback callback;
    public final BundleInfo bundleInfo;
    public final _BundleManager manager;

    public _BundleManager$32(_BundleManager manager, String bundleName, String businessName, String sceneName, long startTime, int sourceType, MachBundleManager.Callback callback, BundleInfo bundleInfo) {
        this.manager = manager;
        this.bundleName = bundleName;
        this.businessName = businessName;
        this.sceneName = sceneName;
        this.startTime = startTime;
        this.sourceType = sourceType;
        this.callback = callback;
        this.bundleInfo = bundleInfo;
    }

    @Override
    public final void execute() {
        // Only two parts of the result are read: bundle, and errorCode when bundle is null.
        final LoadBundleResult result = this.manager.loadBundle(this.bundleName);
        final MachBundle bundle = result.bundle;
        if (bundle != null) {
            _BusinessMonitorHelper.reportLoadSuccess(this.manager.getMonitorManager(), this.businessName, this.sceneName, this.bundleName, bundle.getVersion());
            // The callback runs on the main handler's thread, not on the thread that ran
            // execute(). The final local bundle is what the posted runnable captures.
            Mach.getMainHandler().post(new Runnable() {
                @Override
                public final void run() {
                    try {
                        if (_BundleManager$32.this.callback != null) {
                            _BundleManager$32.this.callback.onSuccess(bundle);
                        }
                    } catch (Exception e) {
                        if (MachSDKManager.getInstance().isDebuggable()) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            // Returning here keeps the failure reports and the failure callback from also firing
            // after a success.
            return;
        }
        _BusinessMonitorHelper.reportLoadFailure(this.manager.getMonitorManager(), this.businessName, this.sceneName, this.bundleName, result.errorCode);
        // This detail report reads bundleInfo's machId and version, so a failed load needs a
        // non-null bundleInfo. The success path never touches it.
        _BusinessMonitorHelper.reportLoadFailureDetail(this.manager.getMonitorManager(), this.businessName, this.sceneName, this.bundleInfo.getMachId(), this.bundleName, this.bundleInfo.getVersion(), this.startTime, this.sourceType, result.errorCode);
        Mach.getMainHandler().post(new Runnable() {
            @Override
            public final void run() {
                try {
                    if (_BundleManager$32.this.callback != null) {
                        // The callback gets the fixed code 17807, while both monitor reports above
                        // receive result.errorCode.
                        _BundleManager$32.this.callback.onFailure(new CacheException(17807));
                    }
                } catch (Exception e) {
                    if (MachSDKManager.getInstance().isDebuggable()) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
}
