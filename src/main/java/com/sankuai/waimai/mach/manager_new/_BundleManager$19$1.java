package com.sankuai.waimai.mach.manager_new;

import android.text.TextUtils;

import com.sankuai.waimai.mach.manager.MachBundleManager;
import com.sankuai.waimai.mach.manager.cache.CacheException;
import com.sankuai.waimai.mach.manager.cache.MPBundle;
import com.sankuai.waimai.mach.manager.cache.MachBundle;
import com.sankuai.waimai.machpro.util.MPLog;
import com.sankuai.waimai.machpro.util.MPUtil;

import java.util.Objects;

    /**
     * Main-thread delivery for _BundleManager$19. An MPBundle goes to onSuccess, and anything else
     * is logged and fails with code 17806.
     */
    class _BundleManager$19$1 implements Runnable {

        public final _BundleManager$19 parentCallback;

        public final MachBundle machBundle;

        public _BundleManager$19$1(_BundleManager$19 parentCallback, MachBundle machBundle) {
            this.parentCallback = parentCallback;
            this.machBundle = machBundle;
        }

        @Override // java.lang.Runnable
        public final void run() {
            // With a null callback an MPBundle is dropped silently, while a non-MPBundle is still
            // logged.
            if (this.machBundle instanceof MPBundle) {
                _BundleManager$19 parent = this.parentCallback;
                if (parent.loadCallback != null) {
                    // loadParams must be non-null here, or this throws NullPointerException.
                    Objects.requireNonNull(parent.loadParams);
                    // No minimum version is set here, so this check never rejects the bundle
                    if (!TextUtils.isEmpty(null)) {
                        Objects.requireNonNull(this.parentCallback.loadParams);
                        if (MPUtil.compareVersion(null, this.machBundle.getVersion()) == 1) {
                            this.parentCallback.loadCallback.onFailure(new CacheException(17806));
                            return;
                        }
                    }
                    this.parentCallback.loadCallback.onSuccess((MPBundle) this.machBundle);
                }
            } else {
                MPLog.logAndReport(android.support.v4.media.a_2.s("加载bundle异常！！！").append(this.parentCallback.bundleName).toString());
                MachBundleManager.LoadCallback loadCallback = this.parentCallback.loadCallback;
                if (loadCallback != null) {
                    loadCallback.onFailure(new CacheException(17806));
                }
            }
        }
    }
