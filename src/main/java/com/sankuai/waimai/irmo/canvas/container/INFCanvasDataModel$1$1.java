package com.sankuai.waimai.irmo.canvas.container;

import com.sankuai.waimai.foundation.utils.SerialExecutor;
import com.sankuai.waimai.foundation.utils.log.L;
import com.sankuai.waimai.irmo.utils.InfHornHelper;

import rx.Subscriber;

class INFCanvasDataModel$1$1 implements InfHornHelper.DowngradeResultListener {

    public Subscriber subscriber;
    public INFCanvasDataModel$1 owner;

    @Override
    public final void onDowngradeResult(boolean shouldDowngrade) {
        SerialExecutor executor = L.executor;
        INFCanvasDataModel$1 outer = this.owner;
        Subscriber subscriber = this.subscriber;
        // A downgrade ends the stream with an error, so the combined load never reports success.
        if (Boolean.TRUE.equals(shouldDowngrade)) {
            if (outer.model.monitor != null) {
                outer.model.monitor.onAssetDownloaded("downgrade", false);
            }
            subscriber.onError(new Exception("need downgrade"));
            return;
        } else {
            if (outer.model.monitor != null) {
                outer.model.monitor.onAssetDownloaded("downgrade", true);
            }
            // Emits false, meaning no downgrade, and the monitor records the check as passed.
            subscriber.onNext(shouldDowngrade);
            subscriber.onCompleted();
            return;
        }
    }
}
