package com.sankuai.waimai.irmo.canvas.container;

import rx.functions.Action1;

class INFCanvasDataModel$6 implements Action1<String> {

    public final INFCanvasDataModel.LoadCallback callback;

    @Override
    public final void call(String s) {
        INFCanvasDataModel.LoadCallback callback = this.callback;
        if (callback != null) {
            // Called for each emitted config. Errors never reach this path.
            callback.onAssetStateChanged("config", true);
        }
    }

    public INFCanvasDataModel$6(INFCanvasDataModel.LoadCallback callback) {
        this.callback = callback;
    }
}
