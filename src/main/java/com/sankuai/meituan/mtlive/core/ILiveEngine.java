/*
 * Contract for a live engine: init with a context and provider, a readiness query, and a check
 * that reports success or failure through the nested callback.
 */
package com.sankuai.meituan.mtlive.core;

import android.content.Context;

public interface ILiveEngine {

    interface InitCallback {
        void onInitialSucceed();

        void onInitialFailed();
    }

    void init(Context context, LiveInitProvider initProvider);

    boolean isEngineReady();

    boolean checkEngine(InitCallback callback);
}
