/*
 * Captures the result as JSON in resultJson instead of sending it, so jsInvoke can read it right
 * after invoke returns. Success and failure are stored the same way, and a later call overwrites
 * an earlier one.
 */
package com.meituan.android.mtc.api.framework.callback;

import androidx.annotation.NonNull;

import com.meituan.android.mtc.api.framework.MTCEvent;

public class MTCSyncApiCallback extends MTCApiCallback {

    public MTCSyncApiCallback(String callbackTarget) {
        this.callbackTarget = callbackTarget;
    }
    @Override
    public final void onSuccess(@NonNull MTCEvent<?> resultEvent) {
        resultJson = resultEvent.toJson(gson);
    }

    @Override
    public final void onFailure(@NonNull MTCEvent<?> resultEvent) {
        resultJson = resultEvent.toJson(gson);
    }

}
