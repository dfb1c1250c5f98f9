package com.sankuai.waimai.mach.manager_new;

import androidx.annotation.NonNull;

import com.sankuai.waimai.mach.manager.MachBundleManager;
import com.sankuai.waimai.mach.manager.cache.CacheException;
import com.sankuai.waimai.mach.manager.cache.MachBundle;
import com.sankuai.waimai.machpro.bundle.MPBundleLoadParams;
import com.sankuai.waimai.machpro.monitor.MPMetricsRecord;
import com.sankuai.waimai.machpro.monitor.MPMonitorManager;
import com.sankuai.waimai.machpro.util.MPLog;
import com.sankuai.waimai.machpro.util.ThreadUtil;

    /**
     * Final callback of a load. Success records metrics and hands delivery to the main thread,
     * while failure goes to handleLoadFailure.
     */
    class _BundleManager$19 implements MachBundleManager.Callback {

        public final MPMetricsRecord metricsRecord;

        public final MachBundleManager.LoadCallback loadCallback;

        public final MPBundleLoadParams loadParams;

        public final String bundleName;

        public final _BundleManager bundleManager;

        public _BundleManager$19(_BundleManager _bundlemanager, MPMetricsRecord mPMetricsRecord, MachBundleManager.LoadCallback loadCallback, MPBundleLoadParams mPBundleLoadParams, String str) {
            this.bundleManager = _bundlemanager;
            this.metricsRecord = mPMetricsRecord;
            this.loadCallback = loadCallback;
            this.loadParams = mPBundleLoadParams;
            this.bundleName = str;
        }

        @Override // com.sankuai.waimai.mach.manager.MachBundleManager.Callback
        public final void onFailure(@NonNull CacheException cacheException) {
            this.bundleManager.handleLoadFailure(this.bundleName, this.loadParams, this.loadCallback, cacheException);
        }

        @Override // com.sankuai.waimai.mach.manager.MachBundleManager.Callback
        public final void onSuccess(@NonNull MachBundle machBundle) {
            // Without a metrics record nothing is logged or reported, but delivery still happens.
            MPMetricsRecord mPMetricsRecord = this.metricsRecord;
            if (mPMetricsRecord != null) {
                mPMetricsRecord.mark("bundle_load_success");
                // Building the log text must not stop the load. Any exception from it is ignored,
                // and metrics are still reported.
                try {
                    MPLog.logAndReport("Mach Pro Bundle_Load_耗时统计 | " + machBundle.name + this.metricsRecord.marks.toString());
                } catch (Exception unused) {
                }
                MPMonitorManager.getInstance().reportMetrics(this.metricsRecord);
            }
            // Metrics are reported before delivery starts, so the marks exclude the caller's
            // callback.
            ThreadUtil.runOnMainThread(new _BundleManager$19$1(this, machBundle), true);
        }
    }
