package com.meituan.android.recce.offline;

import android.os.Handler;

/**
 * Posted to the main thread to deliver the accumulated error message to the wrapped callback.
 */
final class InternalResourceReadyCallback$$Lambda$1 implements Runnable {
    public final ResourceReadyCallback callback;
    public final String errorMessage;

    public InternalResourceReadyCallback$$Lambda$1(final ResourceReadyCallback resourceReadyCallback, final String s) {
        callback = resourceReadyCallback;
        errorMessage = s;
    }

    @Override
    public final void run() {
        Handler mainHandler = InternalResourceReadyCallback.mainHandler;
        callback.onResourceError(errorMessage);
    }
}
