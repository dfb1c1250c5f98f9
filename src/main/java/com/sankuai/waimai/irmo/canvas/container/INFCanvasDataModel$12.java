package com.sankuai.waimai.irmo.canvas.container;

import rx.Observable;
import rx.functions.Func1;

class INFCanvasDataModel$12<T> implements Func1<Throwable, Observable<T>> {

    public final String stage;

    @Override
    public final Observable<T> call(Throwable throwable) {
        // Turns any upstream error into a LoadException tagged with this stage. A null throwable
        // gives an empty message.
        Observable<T> errorObservable = Observable.error(new INFCanvasDataModel.LoadException(stage, throwable == null ? "" : throwable.getMessage()));
        return errorObservable;
    }

    public INFCanvasDataModel$12(String stage) {
        this.stage = stage;
    }
}
