/*
 * Handler that forwards each message to a Handler.Callback held only weakly, so a queued message
 * does not keep the callback alive; once it is collected, messages are dropped.
 */
package com.meituan.passport.utils;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.RestrictTo;

import java.lang.ref.WeakReference;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class HandlerWraper extends Handler {
    public WeakReference<Callback> callbackRef;

    public HandlerWraper(Callback callback) {
        this.callbackRef = new WeakReference<>(callback);
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        Callback callback = callbackRef.get();
        if (callback != null) {
            callback.handleMessage(message);
        }
    }

}
