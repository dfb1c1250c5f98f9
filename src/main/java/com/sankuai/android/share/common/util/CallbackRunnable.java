/*
 * Runnable that calls complete() on a stored poster load callback. Every mode value falls to the
 * default branch, so mode never changes what runs.
 */
package com.sankuai.android.share.common.util;

public final class CallbackRunnable implements Runnable {

    public final int mode;
    public final PosterPreProccess.PosterLoadCallback callback;

    public CallbackRunnable(PosterPreProccess.PosterLoadCallback callback, int mode) {
        this.mode = mode;
        this.callback = callback;
    }

    @Override
    public final void run() {
        switch (mode) {
            default:
                callback.complete();
                break;
        }
    }
}
