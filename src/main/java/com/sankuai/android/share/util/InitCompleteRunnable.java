/*
 * Wraps a ShareTask init-complete listener as a Runnable so it can be posted or queued; running it
 * calls onComplete whatever value kind holds.
 */
package com.sankuai.android.share.util;

public final class InitCompleteRunnable implements Runnable {
    public final int kind;
    public final ShareTask.ShareTaskInitCompleteListener listener;

    @Override
    public final void run() {
        switch (this.kind) {
            default:
                this.listener.onComplete();
                return;
        }
    }

    public InitCompleteRunnable(ShareTask.ShareTaskInitCompleteListener listener, int kind) {
        this.kind = kind;
        this.listener = listener;
    }
}
