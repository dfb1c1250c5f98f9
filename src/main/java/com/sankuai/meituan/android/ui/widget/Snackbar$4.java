package com.sankuai.meituan.android.ui.widget;

import android.view.View;

/**
 * Dismisses the snackbar when its view leaves the window while it is current or queued.
 */
class Snackbar$4 implements SnackbarLayout.OnAttachStateChangeListener {
    public final Snackbar snackbar;

    public Snackbar$4(Snackbar snackbar) {
        this.snackbar = snackbar;
    }

    @Override
    public final void onViewDetachedFromWindow(View v) {
        Snackbar snackbar = this.snackbar;
        boolean shouldDismiss;
        SnackbarManager mSnackbarManager = SnackbarManager.getInstance();
        SnackbarManager.Callback mCallback = snackbar.callback;
        // Only the check needs the lock. dismiss2 takes the lock again itself.
        synchronized (mSnackbarManager.lock) {
            shouldDismiss = mSnackbarManager.isCurrent(mCallback) || mSnackbarManager.isNext(mCallback);
        }
        if (shouldDismiss) {
            // Posted instead of run inline, so the view is not removed while its detach is still
            // being dispatched.
            Snackbar.handler.post(new Runnable() {
                @Override
                public void run() {
                    snackbar.dismiss2();
                }
            });
        }
    }

    @Override
    public final void onViewAttachedToWindow(View v) {
    }
}
