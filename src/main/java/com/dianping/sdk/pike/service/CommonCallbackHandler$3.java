package com.dianping.sdk.pike.service;

import com.dianping.sdk.pike.PikeSyncCallback;

import java.util.Map;

/**
 * Passes a sync message map to the callback; a null callback drops the messages.
 */
class CommonCallbackHandler$3 implements Runnable {
    public final PikeSyncCallback callback;
    public final Map messages;

    @Override
    public final void run() {
        PikeSyncCallback pikeSyncCallback = this.callback;
        if (pikeSyncCallback != null) {
            pikeSyncCallback.onMessageNotify(this.messages);
        }
    }

    public CommonCallbackHandler$3(PikeSyncCallback callback, Map messages) {
        this.callback = callback;
        this.messages = messages;
    }
}
