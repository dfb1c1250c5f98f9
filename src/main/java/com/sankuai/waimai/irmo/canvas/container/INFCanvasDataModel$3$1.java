package com.sankuai.waimai.irmo.canvas.container;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.sankuai.waimai.irmo.utils.IrmoLog;
import com.sankuai.waimai.mach.manager.MachBundleManager;
import com.sankuai.waimai.mach.manager.cache.CacheException;
import com.sankuai.waimai.mach.manager.cache.MPBundle;

import rx.Subscriber;

class INFCanvasDataModel$3$1 implements MachBundleManager.LoadCallback {

    public final INFCanvasDataModel$3 owner;
    public final Subscriber subscriber;

    @Override
    public final void onSuccess(@NonNull MPBundle newBundle) {
        IrmoLog.log("Java inf_canvas_log: Bundle加载成功 | " + this.owner.model.bundleName + " | version: " + newBundle.version);
        // Bundle and name are stored before validation, so they stay set even when a check below
        // rejects the bundle.
        this.owner.model.bundle = newBundle;
        // From here on, bundleName is the bundle's url, not the name parsed from config.
        this.owner.model.bundleName = newBundle.url;
        // Empty bytecode is rejected, and so is a missing file path below. Both are needed before
        // the bundle counts as loaded.
        boolean validBytecode = newBundle.bundleData != null && newBundle.bundleData.length > 0;
        if (!validBytecode) {
            if (this.owner.model.monitor != null) {
                this.owner.model.monitor.onAssetDownloaded("bundle", false);
            }
            this.subscriber.onError(new Exception("Bundle invalid"));
            // Cleared so the next bundle stage builds a new Observable and loads again.
            this.owner.model.bundleObservable = null;
        } else if (newBundle.bundleData == null || newBundle.bundleData.length == 0) {
            if (this.owner.model.monitor != null) {
                this.owner.model.monitor.onAssetDownloaded("bundle", false);
            }
            this.subscriber.onError(new Exception("Bundle bytecode empty"));
            this.owner.model.bundleObservable = null;
        } else if (TextUtils.isEmpty(newBundle.filePath)) {
            if (this.owner.model.monitor != null) {
                this.owner.model.monitor.onAssetDownloaded("bundle", false);
            }
            this.subscriber.onError(new Exception("Bundle path empty"));
            this.owner.model.bundleObservable = null;
        } else {
            // Set only on this path, and the bundle stage checks it before skipping the load.
            this.owner.model.bundleLoaded = true;
            this.owner.model.metricsRecord.recordStep("loadBundle_end");
            if (this.owner.model.monitor != null) {
                this.owner.model.monitor.onAssetDownloaded("bundle", true);
            }
            this.subscriber.onNext(newBundle);
            this.subscriber.onCompleted();
        }
    }

    @Override
    public final void onFailure(@NonNull CacheException cacheException) {
        // The error text is appended directly after the name, with no separator.
        IrmoLog.log("Java inf_canvas_log: Mach Pro Bundle Load Failed! | " + this.owner.model.bundleName + cacheException.getErrorMessage());
        if (this.owner.model.monitor != null) {
            this.owner.model.monitor.onAssetDownloaded("bundle", false);
        }
        this.subscriber.onError(new Exception(cacheException.getErrorMessage()));
        // Cleared so a later attempt reloads instead of reusing this failed Observable.
        this.owner.model.bundleObservable = null;
    }

    public INFCanvasDataModel$3$1(INFCanvasDataModel$3 owner, Subscriber subscriber) {
        this.owner = owner;
        this.subscriber = subscriber;
    }
}
