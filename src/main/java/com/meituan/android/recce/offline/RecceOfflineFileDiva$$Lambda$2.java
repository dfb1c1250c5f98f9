package com.meituan.android.recce.offline;

import android.os.Handler;

/**
 * Posted to the main thread to deliver a can-read result together with the file it refers to.
 */
final class RecceOfflineFileDiva$$Lambda$2 implements Runnable {
    public final RecceOfflineFileDiva offlineFile;
    public final RecceOfflineCanReadListener listener;
    public final boolean available;

    public RecceOfflineFileDiva$$Lambda$2(final RecceOfflineFileDiva offlineFileDiva, final RecceOfflineCanReadListener offlineCanReadListener, final boolean b) {
        offlineFile = offlineFileDiva;
        listener = offlineCanReadListener;
        available = b;
    }

    @Override
    public final void run() {
        Handler mainHandler = RecceOfflineFileDiva.mainHandler;
        listener.canRead(available, offlineFile);
    }
}
