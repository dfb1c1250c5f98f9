/*
 * Runnable that marks its delegate as timed out, then runs the downgrade check and loads the page,
 * in exactly that order.
 */
package com.meituan.android.neohybrid.core;

public final class DelegateRunnable implements Runnable {
    public final NeoCompatDelegate delegate;

    public DelegateRunnable(NeoCompatDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public final void run() {
        NeoCompatDelegate delegate = this.delegate;
        delegate.setTimedOut(true);
        delegate.checkDowngrade();
        delegate.loadPage();
    }
}
