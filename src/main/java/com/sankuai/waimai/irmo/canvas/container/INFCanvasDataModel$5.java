package com.sankuai.waimai.irmo.canvas.container;

import com.sankuai.waimai.mach.manager.cache.MPBundle;

import java.util.Objects;

import rx.Observable;
import rx.functions.Func1;

class INFCanvasDataModel$5 implements Func1<String, Observable<MPBundle>> {

    public final INFCanvasDataModel model;
    public final INFCanvasDataModel.LoadCallback callback;

    @Override
    public final Observable<MPBundle> call(String config) {
        Observable<MPBundle> observable;
        // Reuses the loaded bundle only when both the object and the loaded flag are set.
        if (this.model.bundle == null || !this.model.bundleLoaded) {
            // One Observable is shared on the model until a failure clears it.
            if (this.model.bundleObservable == null) {
                this.model.bundleObservable = Observable.create(new INFCanvasDataModel$3(this.model));
            }
            observable = this.model.bundleObservable;
        } else {
            if (this.model.monitor != null) {
                this.model.monitor.onAssetDownloaded("bundle", true);
            }
            observable = Observable.just(this.model.bundle);
        }
        Objects.requireNonNull(this.model);
        Observable<MPBundle> snapshot = observable;
        // Errors are tagged with stage "bundle" before the bundle state is reported to the
        // callback.
        return snapshot.onErrorResumeNext(new INFCanvasDataModel$12<MPBundle>("bundle")).doOnNext(new INFCanvasDataModel$5$1(this));
    }

    public INFCanvasDataModel$5(INFCanvasDataModel model, INFCanvasDataModel.LoadCallback callback) {
        this.model = model;
        this.callback = callback;
    }
}
