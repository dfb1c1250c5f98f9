package com.sankuai.waimai.irmo.canvas.container;

import android.text.TextUtils;

import com.sankuai.waimai.foundation.utils.SerialExecutor;
import com.sankuai.waimai.foundation.utils.log.L;
import com.sankuai.waimai.irmo.utils.IrmoLog;
import com.sankuai.waimai.mach.manager.MachBundleManager;
import com.sankuai.waimai.mach.manager.cache.MPBundle;
import com.sankuai.waimai.machpro.bundle.MPBundleLoadParams;

import rx.Observable;
import rx.Subscriber;

class INFCanvasDataModel$3 implements Observable.OnSubscribe {

    public final INFCanvasDataModel model;

    @Override
    public final void call(Object subscriberObj) {
        Subscriber<MPBundle> subscriber = (Subscriber) subscriberObj;
        // Falls back to the config's effect_bundle_name when no name was given. This depends on
        // the config stage having run first.
        if (TextUtils.isEmpty(this.model.bundleName)) {
            this.model.parseBundleName();
        }
        String bundleName2 = this.model.bundleName;
        SerialExecutor executor = L.executor;
        if (TextUtils.isEmpty(bundleName2)) {
            IrmoLog.log("Java inf_canvas_log: Mach Pro Bundle Load Failed! |    BundleName  is Empty");
            if (this.model.monitor != null) {
                this.model.monitor.onAssetDownloaded("bundle", false);
            }
            subscriber.onError(new Exception("Bundle name is empty"));
            // Cleared so a retry after setting a name builds a fresh Observable.
            this.model.bundleObservable = null;
            return;
        }
        // Corrects the metric name, which was built before bundleName was known.
        this.model.metricsRecord.name = "INFLoadTime_" + this.model.bundleName;
        this.model.metricsRecord.recordStep("loadBundle_start");
        // Loads by name with a 5000 timeout value. The listener validates the result and reports
        // it to the subscriber.
        MachBundleManager.getInstance().loadBundleById(this.model.bundleName, 5000, new MPBundleLoadParams(), new INFCanvasDataModel$3$1(this, subscriber));
    }

    public INFCanvasDataModel$3(INFCanvasDataModel model) {
        this.model = model;
    }
}
