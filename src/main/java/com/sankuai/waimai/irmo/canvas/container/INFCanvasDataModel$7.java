package com.sankuai.waimai.irmo.canvas.container;

import rx.functions.Action1;

class INFCanvasDataModel$7 implements Action1<Boolean> {

    public final INFCanvasDataModel.LoadCallback callback;

    @Override
    public final void call(Boolean sdkSuccess) {
        INFCanvasDataModel.LoadCallback callback = this.callback;
        if (callback != null) {
            // A null result is reported as failure.
            callback.onAssetStateChanged("sdk", sdkSuccess != null && sdkSuccess.booleanValue());
        }
    }

    public INFCanvasDataModel$7(INFCanvasDataModel.LoadCallback callback) {
        this.callback = callback;
    }
}
