package com.sankuai.waimai.irmo.canvas.container;

import com.sankuai.waimai.foundation.utils.SerialExecutor;
import com.sankuai.waimai.foundation.utils.log.L;

import rx.functions.Action1;

class INFCanvasDataModel$9 implements Action1<Boolean> {

    public final INFCanvasDataModel.LoadCallback callback;

    @Override
    public final void call(Boolean isSuccess) {
        INFCanvasDataModel.LoadCallback callback = this.callback;
        if (callback != null) {
            // A false or null result, for example after a downgrade, becomes an error with stage
            // "unknown".
            if (Boolean.TRUE.equals(isSuccess)) {
                SerialExecutor executor = L.executor;
                callback.onSuccess();
            } else {
                SerialExecutor executor = L.executor;
                callback.onError("unknown", "loadData failed");
            }
        }
    }

    public INFCanvasDataModel$9(INFCanvasDataModel.LoadCallback callback) {
        this.callback = callback;
    }
}
