package com.sankuai.waimai.irmo.canvas.container;

import com.sankuai.waimai.foundation.utils.SerialExecutor;
import com.sankuai.waimai.foundation.utils.log.L;

import rx.functions.Action1;

class INFCanvasDataModel$10 implements Action1<Throwable> {

    public final INFCanvasDataModel.LoadCallback callback;

    @Override
    public final void call(Throwable throwable) {
        SerialExecutor executor = L.executor;
        INFCanvasDataModel.LoadCallback callback = this.callback;
        if (callback == null) {
            return;
        }
        // A LoadException keeps its own stage. Any other error is reported as stage "unknown",
        // with the throwable's string form as the message.
        if (throwable instanceof INFCanvasDataModel.LoadException) {
            callback.onError(((INFCanvasDataModel.LoadException) throwable).stage, throwable.getMessage());
        } else {
            callback.onError("unknown", String.valueOf(throwable));
        }
    }

    public INFCanvasDataModel$10(INFCanvasDataModel.LoadCallback callback) {
        this.callback = callback;
    }
}
