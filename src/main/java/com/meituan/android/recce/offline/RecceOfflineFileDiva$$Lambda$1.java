package com.meituan.android.recce.offline;

import android.os.Handler;
import android.os.Looper;

/**
 * Passes the result of the availability check to the can-read listener together with its file.
 */
final class RecceOfflineFileDiva$$Lambda$1 implements RecceOfflineFile.ForceCheckAvailableListener {
    public final RecceOfflineFileDiva offlineFile;
    public final boolean needCheckVersion;
    public final RecceOfflineCanReadListener listener;

    public RecceOfflineFileDiva$$Lambda$1(final RecceOfflineFileDiva offlineFileDiva, final boolean b, final RecceOfflineCanReadListener offlineCanReadListener) {
        offlineFile = offlineFileDiva;
        needCheckVersion = b;
        listener = offlineCanReadListener;
    }

    @Override
    public final void onResult(final boolean available) {
        Handler mainHandler = RecceOfflineFileDiva.mainHandler;
        // Only when needCheckVersion is set is the result moved to the main thread. Otherwise the
        // listener runs on whatever thread delivered the result.
        if (needCheckVersion) {
            // 不在主线程时切回主线程回调
            if (Looper.getMainLooper() != Looper.myLooper()) {
                RecceOfflineFileDiva.mainHandler.post(new RecceOfflineFileDiva$$Lambda$2(offlineFile, listener, available));
                return;
            }
        }
        listener.canRead(available, offlineFile);
    }
}
