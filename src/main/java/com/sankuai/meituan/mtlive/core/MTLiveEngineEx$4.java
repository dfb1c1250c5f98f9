package com.sankuai.meituan.mtlive.core;

/**
 * Forwards both events to callback when it is set. A null callback makes both events no-ops.
 */
class MTLiveEngineEx$4 implements ILiveEngine.InitCallback {
    public MTLiveEngineEx.InitialCallback callback;

    @Override
    public final void onInitialSucceed() {
        // The field is read once into a local, so the null check and the call see the same
        // reference.
        MTLiveEngineEx.InitialCallback callback = this.callback;
        if (callback != null) {
            callback.onInitialSucceed();
        }
    }

    @Override
    public final void onInitialFailed() {
        MTLiveEngineEx.InitialCallback callback = this.callback;
        if (callback != null) {
            callback.onInitialFailed();
        }
    }
}
