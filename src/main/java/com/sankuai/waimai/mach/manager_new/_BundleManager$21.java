package com.sankuai.waimai.mach.manager_new;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.sankuai.waimai.mach.manager.MachBundleManager;
import com.sankuai.waimai.mach.manager.cache.CacheException;
import com.sankuai.waimai.mach.manager.cache.MPBundle;
import com.sankuai.waimai.mach.manager.cache.MachBundle;
import com.sankuai.waimai.machpro.bundle.MPBundleLoadParams;
import com.sankuai.waimai.machpro.util.MPLog;
import com.sankuai.waimai.machpro.util.MPUtil;
import com.sankuai.waimai.machpro.util.ThreadUtil;

import java.util.Objects;

    /**
     * Main-thread relay for a built-in bundle load. Failure code 17903 is replaced by the
     * exception given at construction, and other failures are logged and forwarded.
     */
    class _BundleManager$21 implements MachBundleManager.Callback {

        public final MPBundleLoadParams loadParams;

        public final MachBundleManager.LoadCallback loadCallback;

        public final String bundleName;

        public final String bundleId;

        public final CacheException fallbackException;

        /**
         * bundleName appears in the success log and bundleId in the failure logs. Callers may pass
         * the same string for both.
         */
        public _BundleManager$21(MPBundleLoadParams mPBundleLoadParams, MachBundleManager.LoadCallback loadCallback, String str, String str2, CacheException cacheException) {
            this.loadParams = mPBundleLoadParams;
            this.loadCallback = loadCallback;
            this.bundleName = str;
            this.bundleId = str2;
            this.fallbackException = cacheException;
        }

        @Override // com.sankuai.waimai.mach.manager.MachBundleManager.Callback
        public final void onFailure(@NonNull final CacheException cacheException) {
            ThreadUtil.runOnMainThread(new Runnable() {
                @Override // java.lang.Runnable
                public final void run() {
                    // With no callback, failures are dropped without any log.
                    if (_BundleManager$21.this.loadCallback != null) {
                        // Code 17903 is answered with fallbackException, and the new exception is
                        // not logged.
                        if (cacheException.code == 17903) {
                            _BundleManager$21.this.loadCallback.onFailure(_BundleManager$21.this.fallbackException);
                            return;
                        }
                        MPLog.logAndReport(android.support.v4.media.a_2.s("内置bundle加载失败！！！").append(_BundleManager$21.this.bundleId).append(cacheException.getDescription()).toString());
                        _BundleManager$21.this.loadCallback.onFailure(cacheException);
                    }
                }
            }, false);
        }

        @Override // com.sankuai.waimai.mach.manager.MachBundleManager.Callback
        public final void onSuccess(@NonNull final MachBundle machBundle) {
            ThreadUtil.runOnMainThread(new Runnable() {
                @Override // java.lang.Runnable
                public final void run() {
                    MachBundle machBundle2 = machBundle;
                    if (machBundle2 instanceof MPBundle) {
                        // The bundle is marked ready and gets its loaded flag before the callback
                        // check, so these changes happen even with no listener.
                        machBundle2.ready = true;
                        ((MPBundle) machBundle2).loaded = _BundleManager$21.this.loadParams.options.enabled;
                        if (_BundleManager$21.this.loadCallback != null) {
                            MPLog.logAndReport(android.support.v4.media.a_2.s("内置bundle加载成功～～").append(_BundleManager$21.this.bundleName).toString());
                            Objects.requireNonNull(_BundleManager$21.this.loadParams);
                            // No minimum version is set here, so this check never rejects the bundle
                            if (!TextUtils.isEmpty(null)) {
                                Objects.requireNonNull(_BundleManager$21.this.loadParams);
                                if (MPUtil.compareVersion(null, machBundle.getVersion()) == 1) {
                                    _BundleManager$21.this.loadCallback.onFailure(new CacheException(17806));
                                    return;
                                }
                            }
                            _BundleManager$21.this.loadCallback.onSuccess((MPBundle) machBundle);
                        }
                    } else {
                        // A non-MPBundle result is never marked ready and fails with code 17806.
                        MPLog.logAndReport(android.support.v4.media.a_2.s("加载内置bundle异常！！！").append(_BundleManager$21.this.bundleId).toString());
                        MachBundleManager.LoadCallback loadCallback = _BundleManager$21.this.loadCallback;
                        if (loadCallback != null) {
                            loadCallback.onFailure(new CacheException(17806));
                        }
                    }
                }
            }, true);
        }
    }
