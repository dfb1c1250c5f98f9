package com.meituan.android.recce.offline;

import android.os.Handler;

/**
 * Posted to the main thread to deliver the path, hash and source captured when the resource became
 * ready to the wrapped callback.
 */
final class InternalResourceReadyCallback$$Lambda$2 implements Runnable {
    public final ResourceReadyCallback callback;
    public final String path;
    public final String hash;
    public final RecceOfflineManagerDivaRule.RecceOfflineSource source;

    public InternalResourceReadyCallback$$Lambda$2(final ResourceReadyCallback resourceReadyCallback, final String s, final String s2, final RecceOfflineManagerDivaRule.RecceOfflineSource recceOfflineSource) {
        callback = resourceReadyCallback;
        path = s;
        hash = s2;
        source = recceOfflineSource;
    }

    @Override
    public final void run() {
        Handler mainHandler = InternalResourceReadyCallback.mainHandler;
        callback.onResourceReady(path, hash, source);
    }
}
