package com.sankuai.waimai.mach.manager_new;

import android.text.TextUtils;

import com.sankuai.waimai.mach.manager.MachBundleManager;
import com.sankuai.waimai.mach.manager.cache.CacheException;
import com.sankuai.waimai.mach.manager.cache.LoadBundleResult;
import com.sankuai.waimai.mach.manager.cache.MPBundle;
import com.sankuai.waimai.mach.manager.cache.MachBundle;
import com.sankuai.waimai.mach.manager.download.update.BundleInfo;
import com.sankuai.waimai.mach.manager_new.common._BundleUtil;
import com.sankuai.waimai.mach.manager_new.common._MachAsyncUtil;
import com.sankuai.waimai.machpro.MPSDKManager;
import com.sankuai.waimai.machpro.bundle.MPBundleLoadParams;
import com.sankuai.waimai.machpro.monitor.MPMetricsRecord;
import com.sankuai.waimai.machpro.util.MPUtil;

    /**
     * Loads the version recorded under the bundle's mach id from local storage. The result goes to
     * the callback on the thread that executes this action.
     */
    class _BundleManager$18 extends _MachAsyncUtil.Action {

        public final BundleInfo bundleInfo;

        public final MPBundleLoadParams loadParams;

        public final MachBundleManager.LoadCallback loadCallback;

        public final MPMetricsRecord metricsRecord;

        public final _BundleManager bundleManager;

        public _BundleManager$18(_BundleManager _bundlemanager, BundleInfo bundleInfo, MPBundleLoadParams mPBundleLoadParams, MachBundleManager.LoadCallback loadCallback, MPMetricsRecord mPMetricsRecord) {
            this.bundleManager = _bundlemanager;
            this.bundleInfo = bundleInfo;
            this.loadParams = mPBundleLoadParams;
            this.loadCallback = loadCallback;
            this.metricsRecord = mPMetricsRecord;
        }

        @Override // com.sankuai.waimai.mach.manager_new.common._MachAsyncUtil.Action
        public final void execute() {
            BundleInfo osBundleInfo;
            String[] split;
            boolean newerLocalVersion = false;
            if (this.bundleInfo == null) {
                osBundleInfo = null;
            } else {
                // Stored value has the form "name@version"
                String machIdVersion = _BundleUtil.getMachIdVersion(this.bundleInfo.getMachId());
                if (TextUtils.isEmpty(machIdVersion) || (split = machIdVersion.split("@")).length != 2) {
                    osBundleInfo = null;
                } else {
                    osBundleInfo = new BundleInfo();
                    osBundleInfo.setMachId(this.bundleInfo.getMachId());
                    osBundleInfo.setBundleName(this.bundleInfo.getName());
                    osBundleInfo.setBundleVersion(split[1]);
                    osBundleInfo.setVersion(split[1]);
                }
            }
            // This check runs only when checkLocalVersion is set. If MPSDKManager already holds a
            // strictly newer version (compareVersion returns 1), the recorded one is skipped. E.g.
            // local 1.3.0 beats recorded 1.2.3.
            if (this.loadParams.checkLocalVersion && osBundleInfo != null) {
                String bundleVersion = MPSDKManager.getInstance().getBundleVersion(this.bundleInfo.getName());
                if (!TextUtils.isEmpty(bundleVersion) && MPUtil.compareVersion(bundleVersion, osBundleInfo.getVersion()) == 1) {
                    newerLocalVersion = true;
                }
            }
            // Both cases fail with code 17806 and leave no metrics marks.
            if (osBundleInfo == null || newerLocalVersion) {
                MachBundleManager.LoadCallback loadCallback = this.loadCallback;
                if (loadCallback != null) {
                    loadCallback.onFailure(new CacheException(17806));
                    return;
                }
                return;
            }
            MPMetricsRecord mPMetricsRecord = this.metricsRecord;
            if (mPMetricsRecord != null) {
                mPMetricsRecord.mark("load_old_bundle_start");
            }
            String bundleKey = _BundleUtil.getBundleKey(osBundleInfo);
            // A bundle still in the INSTANCE state is registered first, so the state machine holds
            // its info before it moves to state 3.
            if (_BundleStateMachine.getInstance().getState(bundleKey) == _BundleRuntimeState.INSTANCE) {
                _BundleStateMachine.getInstance().registerBundle(bundleKey, osBundleInfo);
            }
            _BundleStateMachine.getInstance().setState(bundleKey, 3);
            // On failure the caller gets the local result's statusCode, not an errorCode.
            LoadBundleResult loadLocalBundle = this.bundleManager.loadLocalBundle(osBundleInfo, false);
            MachBundle machBundle = loadLocalBundle.bundle;
            if (machBundle instanceof MPBundle) {
                MPBundle mPBundle = (MPBundle) machBundle;
                MPMetricsRecord endRecord = this.metricsRecord;
                if (endRecord != null) {
                    endRecord.mark("load_old_bundle_end");
                }
                MachBundleManager.LoadCallback loadCallback2 = this.loadCallback;
                if (loadCallback2 != null) {
                    loadCallback2.onSuccess(mPBundle);
                }
            } else {
                MachBundleManager.LoadCallback loadCallback4 = this.loadCallback;
                if (loadCallback4 != null) {
                    int i = loadLocalBundle.statusCode;
                    loadCallback4.onFailure(new CacheException(i));
                }
            }
        }
    }
