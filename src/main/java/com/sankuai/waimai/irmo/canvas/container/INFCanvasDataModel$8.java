package com.sankuai.waimai.irmo.canvas.container;

import com.sankuai.waimai.foundation.utils.SerialExecutor;
import com.sankuai.waimai.foundation.utils.log.L;
import com.sankuai.waimai.irmo.canvas.INFCanvasSDKManager;
import com.sankuai.waimai.irmo.utils.MatrixABUtils;

import rx.Observable;
import rx.Subscriber;

class INFCanvasDataModel$8 implements Observable.OnSubscribe {

    public final INFCanvasDataModel model;
    public final boolean forceInit;

    @Override
    public final void call(Object subscriberObj) {
        Subscriber<Boolean> subscriber = (Subscriber) subscriberObj;
        // With the experiment on and no forced init, init is started but success is reported at
        // once, without waiting for its result.
        if (MatrixABUtils.isCanvasRetryEnabled() && !this.forceInit) {
            if (this.model.monitor != null) {
                this.model.monitor.onAssetDownloaded("sdk", true);
            }
            INFCanvasSDKManager.instance.init();
            subscriber.onNext(Boolean.TRUE);
            subscriber.onCompleted();
            return;
        }
        SerialExecutor executor = L.executor;
        INFCanvasSDKManager sdkManager = INFCanvasSDKManager.instance;
        INFCanvasDataModel$8$1 callback = new INFCanvasDataModel$8$1(this, subscriber);
        boolean needInit = false;
        // 尚未初始化时排队等待，否则直接回调
        synchronized (sdkManager) {
            // State 0 means init has not finished, so the callback waits in the queue. Any other
            // state notifies it right away.
            if (sdkManager.initState == 0) {
                sdkManager.callbacks.add(callback);
                needInit = true;
            }
        }
        if (!needInit) {
            sdkManager.notifyCallback(callback);
        }
        // Called on every path. The queued callbacks rely on this to be triggered.
        sdkManager.init();
    }

    public INFCanvasDataModel$8(INFCanvasDataModel model) {
        this.model = model;
        this.forceInit = false;
    }
}
