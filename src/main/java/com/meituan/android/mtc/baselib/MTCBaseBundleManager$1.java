package com.meituan.android.mtc.baselib;

import android.content.Context;

/**
 * Runs preloadBaseLib; manager and context must be set before run is called.
 */
class MTCBaseBundleManager$1 implements Runnable {
    public MTCBaseBundleManager manager;
    public Context context;

    @Override
    public final void run() {
        manager.preloadBaseLib(context);
    }
}
