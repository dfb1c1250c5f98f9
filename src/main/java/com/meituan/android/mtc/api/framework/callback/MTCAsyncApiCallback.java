/*
 * Delivers results by serializing the event to JSON and sending it to the JS side through
 * NativeBridge, addressed by callbackTarget (the module name). Success and failure are sent the
 * same way, so only the event content differs.
 */
package com.meituan.android.mtc.api.framework.callback;

import androidx.annotation.NonNull;

import com.meituan.android.mtc.NativeBridge;
import com.meituan.android.mtc.api.framework.MTCEvent;

public class MTCAsyncApiCallback extends MTCApiCallback {

    public MTCAsyncApiCallback(String callbackTarget) {
        this.callbackTarget = callbackTarget;
    }
    @Override
    public final void onSuccess(@NonNull MTCEvent<?> resultEvent) {
        String json = resultEvent.toJson(gson);
        NativeBridge.getInstance().mtcExecuteJs(callbackTarget, json);
    }

    @Override
    public final void onFailure(@NonNull MTCEvent<?> resultEvent) {
        String json = resultEvent.toJson(gson);
        NativeBridge.getInstance().mtcExecuteJs(callbackTarget, json);
    }
}
