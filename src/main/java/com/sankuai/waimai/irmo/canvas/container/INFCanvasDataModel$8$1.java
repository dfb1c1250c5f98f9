package com.sankuai.waimai.irmo.canvas.container;

import com.sankuai.waimai.foundation.utils.SerialExecutor;
import com.sankuai.waimai.foundation.utils.log.L;
import com.sankuai.waimai.irmo.canvas.INFCanvasSDKManager;

import rx.Subscriber;

class INFCanvasDataModel$8$1 implements INFCanvasSDKManager.InitCallback {

    public final INFCanvasDataModel$8 owner;
    public final Subscriber subscriber;

    @Override
    public final void onSuccess() {
        SerialExecutor executor = L.executor;
        if (this.owner.model.monitor != null) {
            this.owner.model.monitor.onAssetDownloaded("sdk", true);
        }
        this.subscriber.onNext(Boolean.TRUE);
        this.subscriber.onCompleted();
    }

    @Override
    public final void onError(String step, String message) {
        SerialExecutor executor = L.executor;
        if (this.owner.model.monitor != null) {
            this.owner.model.monitor.onAssetDownloaded("sdk", false);
        }
        // The SDK's own step becomes the stage reported to LoadCallback.onError.
        this.subscriber.onError(new INFCanvasDataModel.LoadException(step, message));
    }

    public INFCanvasDataModel$8$1(INFCanvasDataModel$8 owner, Subscriber subscriber) {
        this.owner = owner;
        this.subscriber = subscriber;
    }
}
