package com.sankuai.waimai.mach.manager_new;

import android.text.TextUtils;

import com.sankuai.waimai.mach.Mach;
import com.sankuai.waimai.mach.manager.MachBundleManager;
import com.sankuai.waimai.mach.manager.cache.CacheException;
import com.sankuai.waimai.mach.manager.cache.LoadBundleResult;
import com.sankuai.waimai.mach.manager.cache.MPBundle;
import com.sankuai.waimai.mach.manager.cache.MPMetaInfo;
import com.sankuai.waimai.mach.manager.cache.MachBundle;
import com.sankuai.waimai.machpro.MPSDKManager;
import com.sankuai.waimai.machpro.bundle.IOTaskLoadMachPro;
import com.sankuai.waimai.machpro.util.MPUtil;

import java.util.Iterator;
import java.util.List;

    /**
     * Loads a sub-bundle and posts the outcome to the main thread. A match in its declared
     * dependencies against the given main bundle selects a different success runnable.
     */
    class _BundleManager$13 implements Runnable {

        public final _BundleManager bundleManager;

        public final String bundleName;

        public final _BundleManager.MainBundleInfo mainBundleInfo;

        public final MachBundleManager.LoadCallback loadCallback;

        public _BundleManager$13(_BundleManager _bundlemanager, String str, _BundleManager.MainBundleInfo mainBundleInfo, MachBundleManager.LoadCallback loadCallback) {
            this.bundleManager = _bundlemanager;
            this.bundleName = str;
            this.mainBundleInfo = mainBundleInfo;
            this.loadCallback = loadCallback;
        }

        @Override // java.lang.Runnable
        public final void run() {
            // A named bundle with no version known to MPSDKManager fails at once with code 17903,
            // on the current thread. An empty name skips this check.
            if (!TextUtils.isEmpty(this.bundleName) && TextUtils.isEmpty(MPSDKManager.getInstance().getBundleVersion(this.bundleName))) {
                MachBundleManager.LoadCallback loadCallback = this.loadCallback;
                if (loadCallback != null) {
                    loadCallback.onFailure(new CacheException(17903));
                }
                return;
            }
            LoadBundleResult loadBundleResult = this.bundleManager.loadBundleResult(this.bundleName);
            MachBundle machBundle = loadBundleResult.bundle;
            if (machBundle instanceof MPBundle) {
                MPBundle mPBundle = (MPBundle) machBundle;
                MPMetaInfo mPMetaInfo = mPBundle.metaInfo;
                if (mPMetaInfo != null) {
                    List<MPMetaInfo.Dependencies> dependencies = mPMetaInfo.dependencies;
                    if (dependencies != null && dependencies.size() > 0) {
                        Iterator<MPMetaInfo.Dependencies> it = mPMetaInfo.dependencies.iterator();
                        while (it.hasNext()) {
                            MPMetaInfo.Dependencies next = it.next();
                            _BundleManager.MainBundleInfo mainBundleInfo = this.mainBundleInfo;
                            // A dependency matches when it names the main bundle, lowerVersion <=
                            // main version <= upperVersion, and IOTaskLoadMachPro accepts the URL
                            // and version. E.g. range 1.0 to 2.0 accepts main 1.5. The first match
                            // wins, and a null mainBundleInfo never matches.
                            if (mainBundleInfo != null && next != null && TextUtils.equals(next.mainBundleName, mainBundleInfo.bundleName) && MPUtil.compareVersion(next.upperVersion, mainBundleInfo.version) >= 0 && MPUtil.compareVersion(next.lowerVersion, mainBundleInfo.version) <= 0 && IOTaskLoadMachPro.isMatchedBundle(mainBundleInfo, mPBundle.url, machBundle.getVersion())) {
                                Mach.getMainHandler().post(new _BundleManager$8(machBundle, this.loadCallback));
                                return;
                            }
                        }
                    }
                }
                // No meta info, no dependencies or no match all end here.
                Mach.getMainHandler().post(new _BundleManager$9(machBundle, this.loadCallback));
                return;
            }
            // Any non-MPBundle result, null included, is reported as a failure.
            Mach.getMainHandler().post(new _BundleManager$10(this.bundleName, this.loadCallback, loadBundleResult));
        }
    }
