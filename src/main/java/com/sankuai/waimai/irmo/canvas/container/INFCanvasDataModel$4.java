package com.sankuai.waimai.irmo.canvas.container;

import rx.functions.Action1;

class INFCanvasDataModel$4 implements Action1<Boolean> {

    public final INFCanvasDataModel.LoadCallback callback;

    @Override
    public final void call(Boolean shouldDowngrade) {
        INFCanvasDataModel.LoadCallback callback = this.callback;
        if (callback != null) {
            // The asset counts as successful when no downgrade is needed. A null value throws when
            // unboxed.
            callback.onAssetStateChanged("downgrade", !shouldDowngrade.booleanValue());
        }
    }

    public INFCanvasDataModel$4(INFCanvasDataModel.LoadCallback callback) {
        this.callback = callback;
    }
}
