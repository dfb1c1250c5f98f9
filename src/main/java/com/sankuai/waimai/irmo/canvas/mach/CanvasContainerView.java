/*
 * Hosts an infinite canvas in a FrameLayout that fills its parent. initRenderDelegate must run
 * first: it builds an INFRenderDelegate over the data model and starts loading. sendEvent and
 * setOnReceiveEventListener then reach the delegate's INFInstance, and do nothing until both the
 * delegate and the instance exist. detach tears the instance down and marks the delegate
 * destroyed.
 */
package com.sankuai.waimai.irmo.canvas.mach;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.sankuai.waimai.irmo.canvas.container.AbsINFRenderDelegate;
import com.sankuai.waimai.irmo.canvas.container.INFCanvasDataModel;
import com.sankuai.waimai.irmo.canvas.container.INFCanvasInitCallback;
import com.sankuai.waimai.irmo.canvas.container.INFRenderDelegate;
import com.sankuai.waimai.irmo.canvas.container.OnReceiveEventListener;
import com.sankuai.waimai.irmo.canvas.instance.INFInstance;

public class CanvasContainerView extends FrameLayout {
    public INFRenderDelegate renderDelegate;

    public CanvasContainerView(@NonNull Context context) {
        super(context);
        setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * Despite the annotation, a null model or a model without a scene context is reported through
     * the callback with code 1 and nothing is built. Each successful call replaces the earlier
     * delegate without detaching it.
     */
    public final void initRenderDelegate(@NonNull INFCanvasDataModel dataModel, INFCanvasInitCallback callback) {
        if (dataModel == null || dataModel.getSceneContext() == null) {
            if (callback != null) {
                callback.onError(1, "initRenderDelegate illegal argument");
            }
            return;
        }
        renderDelegate = new INFRenderDelegate(dataModel, this);
        if (callback != null) {
            renderDelegate.setInitCallback(callback);
        }
        renderDelegate.loadAndRender();
    }

    public final void detach() {
        if (renderDelegate != null) {
            // The init callback is cleared first, so the delegate no longer holds the caller's
            // callback after detaching. The detached event is sent before destroyCanvas, so the
            // canvas can still receive it.
            renderDelegate.initCallback = null;
            INFInstance instance = renderDelegate.instance;
            if (instance != null) {
                instance.sendEvent("detached", null);
                renderDelegate.instance.destroyCanvas();
            }
            renderDelegate.destroyed = true;
        }
    }

    public final void sendEvent(String eventName, Object param) {
        if (renderDelegate != null) {
            INFInstance instance = renderDelegate.instance;
            if (instance != null) {
                instance.sendEvent(eventName, param);
            }
        }
    }

    /**
     * This has no effect until loading has created the instance, so the listener must be set after
     * that point.
     */
    public void setOnReceiveEventListener(OnReceiveEventListener onReceiveEventListener) {
        if (renderDelegate != null) {
            INFInstance instance = renderDelegate.instance;
            if (instance != null) {
                instance.receiveEventListener = onReceiveEventListener;
            }
        }
    }

    public AbsINFRenderDelegate getRenderDelegate() {
        return renderDelegate;
    }
}
