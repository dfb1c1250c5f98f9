package com.sankuai.waimai.irmo.canvas.container;

import com.sankuai.waimai.mach.manager.cache.MPBundle;

import rx.functions.Action1;

class INFCanvasDataModel$5$1 implements Action1<MPBundle> {

    public final INFCanvasDataModel$5 owner;

    @Override
    public final void call(MPBundle mpBundle) {
        INFCanvasDataModel.LoadCallback callback = this.owner.callback;
        if (callback != null) {
            // Reached only when a bundle is emitted, because errors have already been mapped
            // before this doOnNext.
            callback.onAssetStateChanged("bundle", true);
        }
    }

    public INFCanvasDataModel$5$1(INFCanvasDataModel$5 owner) {
        this.owner = owner;
    }
}
