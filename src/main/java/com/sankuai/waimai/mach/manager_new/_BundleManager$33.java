/*
 * Runnable that delivers a loaded bundle to an async load request's listener. For an MPBundle it
 * first copies the request's priority onto the bundle. In debuggable mode it requires devSettings
 * to be non-null. Any exception, including that check, is caught, printed when debuggable, and
 * logged with a prefix built from info.
 */
package com.sankuai.waimai.mach.manager_new;

import com.sankuai.waimai.mach.common.MachSDKManager;
import com.sankuai.waimai.mach.manager.cache.MPBundle;
import com.sankuai.waimai.mach.manager.cache.MachBundle;
import com.sankuai.waimai.mach.manager.download.update.BundleInfo;
import com.sankuai.waimai.mach.manager_new.common._BundleUtil;
import com.sankuai.waimai.mach.manager_new.common._MFuncLog;

import java.util.Objects;

class _BundleManager$33 implements Runnable {
    public final _ASyncLoadRequest request;
    public final MachBundle bundle;
    public final BundleInfo info;

    public _BundleManager$33(_ASyncLoadRequest request, MachBundle bundle, BundleInfo info) {
        this.request = request;
        this.bundle = bundle;
        this.info = info;
    }

    @Override
    public final void run() {
        try {
            if (MachSDKManager.getInstance().isDebuggable()) {
                // When debuggable and devSettings is null, requireNonNull throws. The catch below
                // then runs, and the listener never receives the bundle.
                Objects.requireNonNull(MachSDKManager.getInstance().devSettings);
            }
            // The priority is set before onSuccess so the listener already sees the request's
            // priority on the bundle.
            if (this.bundle instanceof MPBundle) {
                ((MPBundle) this.bundle).priority = this.request.priority;
            }
            this.request.listener.onSuccess(this.bundle);
        } catch (Exception e) {
            if (MachSDKManager.getInstance().isDebuggable()) {
                e.printStackTrace();
            }
            // This log line is written whether or not the SDK is debuggable.
            _MFuncLog.d(_BundleUtil.getLogPrefix(this.info) + "dispatch load result with " + e.getMessage());
        }
    }
}
