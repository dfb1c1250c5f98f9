// Stands in for the effects SDK's light-ray view (a renderer): keeps the play state the engine reads; draws no rays and ends at once.
package com.sankuai.waimai.irmo.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;

import com.sankuai.waimai.irmo.render.EventCallback;
import com.sankuai.waimai.irmo.render.RenderReporter;
import com.sankuai.waimai.irmo.render.bean.layers.IrmoLayerInfo;
import com.sankuai.waimai.irmo.render.bean.layers.RayEffectParams;
import com.sankuai.waimai.irmo.render.engine.WMIrmoEffectPlaySuccessBlock;

public class RayView extends View {
    public RenderReporter reporter;
    public EventCallback eventCallback;
    public IrmoLayerInfo layerInfo;
    public RayEffectParams rayParams;
    public Runnable pendingTask;
    public ValueAnimator animator;
    public boolean playing;
    public boolean started;
    public boolean released;
    public boolean canceled;

    public RayView(Context context) {
        super(context);
    }

    public void setReporter(RenderReporter reporter) {
        this.reporter = reporter;
    }

    public void setEventCallback(EventCallback eventCallback) {
        this.eventCallback = eventCallback;
    }

    public void setCanceled(boolean canceled) {
        this.canceled = canceled;
    }

    public void dispatchEvent(EventCallback.EventName eventName) {
        if (eventCallback != null) {
            eventCallback.onEvent(eventName, null);
        }
    }

    public void render() {
        invalidate();
    }

    public void start(WMIrmoEffectPlaySuccessBlock block) {
        started = true;
        canceled = false;
        if (block != null) {
            block.onPlayResult(layerInfo, rayParams != null);
        }
        dispatchEvent(rayParams != null ? EventCallback.EventName.effect_finished : EventCallback.EventName.effect_failed);
        started = false;
    }
}
