package com.sankuai.waimai.irmo.canvas.container;

import java.util.Objects;

import rx.Observable;
import rx.Subscriber;

/**
 * Holds the model whose monitor the downgrade listener reports to.
 */
class INFCanvasDataModel$1 implements Observable.OnSubscribe {

    public INFCanvasDataModel model;

    @Override
    public final void call(Object subscriberObj) {
        Subscriber subscriber = (Subscriber) subscriberObj;
        Objects.requireNonNull(model);
        Objects.requireNonNull(model);
        Objects.requireNonNull(model);
    }
}
