/*
 * Holds the per-module state for one canvas: an API manager and an animation frame handler built
 * from the module name, plus an optional JS error listener. setEventListener goes through the API
 * manager's apis and gives the listener to each MTCSendEvent it finds there.
 */
package com.meituan.android.mtc;

import androidx.annotation.RestrictTo;

import com.meituan.android.mtc.api.framework.MTCAbsApi;
import com.meituan.android.mtc.api.framework.MTCApiManager;
import com.meituan.android.mtc.api.sendEvent.IOnReceiveEventListener;
import com.meituan.android.mtc.api.sendEvent.MTCSendEvent;
import com.meituan.android.mtc.handler.AnimationFrameHandler;
import com.meituan.android.mtc.log.IJsErrorListener;

public class MTCanvasManager {

    public final MTCApiManager apiManager;

    public final AnimationFrameHandler animationFrameHandler;

    /**
     * Assigned through NativeBridge.registerJsListener and called from NativeBridge.jsException; a
     * null value means errors are dropped.
     */
    public IJsErrorListener errorListener;

    public MTCanvasManager(String moduleName) {
        apiManager = new MTCApiManager(moduleName);
        animationFrameHandler = new AnimationFrameHandler(moduleName);
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public final void setEventListener(IOnReceiveEventListener listener) {
        for (MTCAbsApi api : apiManager.apis) {
            if (api instanceof MTCSendEvent) {
                ((MTCSendEvent) api).listener = listener;
            }
        }
    }
}
