package com.sankuai.waimai.irmo.canvas.container;

import android.text.TextUtils;

import com.sankuai.waimai.foundation.utils.SerialExecutor;
import com.sankuai.waimai.foundation.utils.log.L;
import com.sankuai.waimai.irmo.render.load.IrmoResDownloader;

import rx.Observable;
import rx.Subscriber;

class INFCanvasDataModel$2 implements Observable.OnSubscribe {

    public final INFCanvasDataModel model;

    @Override
    public final void call(Object subscriberObj) {
        Subscriber<String> subscriber = (Subscriber) subscriberObj;
        SerialExecutor executor = L.executor;
        String configUrl = this.model.getConfigUrl();
        // Fails without a download. Unlike the listener's failure paths, this does not clear
        // configObservable.
        if (TextUtils.isEmpty(configUrl)) {
            if (this.model.monitor != null) {
                this.model.monitor.onAssetDownloaded("config", false);
            }
            subscriber.onError(new Exception("Config url is empty"));
            return;
        }
        // Created lazily and kept on the model, so later config loads reuse the same downloader.
        if (this.model.resDownloader == null) {
            this.model.resDownloader = new IrmoResDownloader();
        }
        this.model.resDownloader.download(configUrl, new INFCanvasDataModel$2$1(this, subscriber));
    }

    public INFCanvasDataModel$2(INFCanvasDataModel model, String url) {
        this.model = model;
    }
}
