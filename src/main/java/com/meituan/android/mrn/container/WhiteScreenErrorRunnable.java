/*
 * Runnable that reports a white-screen error to its delegate through onError when it is run.
 */
package com.meituan.android.mrn.container;

import com.meituan.android.mrn.config.MRNErrorType;

class WhiteScreenErrorRunnable implements Runnable {
    public final MRNSceneCompatDelegate delegate;

    public WhiteScreenErrorRunnable(MRNSceneCompatDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public final void run() {
        delegate.onError(MRNErrorType.WHITE_SCREEN_ERROR);
    }
}
