// Stands in for the effects SDK's basic view-animation engine: plays the layer's animation slices on the target view.
package com.sankuai.waimai.irmo.render.engine;

import android.view.View;

import com.sankuai.waimai.irmo.render.EventCallback;
import com.sankuai.waimai.irmo.render.MachAttrs;
import com.sankuai.waimai.irmo.render.RenderReporter;
import com.sankuai.waimai.irmo.render.bean.anim.IrmoAnimation;
import com.sankuai.waimai.irmo.render.bean.layers.BaseAnimEffectParams;
import com.sankuai.waimai.irmo.render.bean.layers.IrmoLayerInfo;

import java.util.ArrayList;
import java.util.List;

public class IrmoBaseAnimEngine extends IrmoBaseRenderEngine {
    public final ArrayList<View> attachedViews = new ArrayList<>();
    public IrmoAnimation animation;

    public IrmoBaseAnimEngine(EventCallback eventCallback, RenderReporter reporter, MachAttrs attrs) {
        super(eventCallback, reporter, attrs);
    }

    @Override
    public void attachLayer(IrmoLayerInfo layerInfo, View view) {
        super.attachLayer(layerInfo, view);
        attachedViews.clear();
        animation = null;
        if (view != null && layerInfo != null && layerInfo.effectParams instanceof BaseAnimEffectParams) {
            attachedViews.add(view);
            animation = new IrmoAnimation((BaseAnimEffectParams) layerInfo.effectParams, view);
            animation.reporter = reporter;
        }
    }

    @Override
    public List<? extends View> getAttachedViews() {
        return attachedViews;
    }

    @Override
    public void renderLayer() {
    }

    @Override
    public void onActivityPaused() {
        pause2();
    }

    @Override
    public void onActivityResumed() {
        resume2();
    }

    @Override
    public void pause2() {
        if (animation != null) {
            animation.pause();
        }
    }

    @Override
    public void start6(WMIrmoEffectPlaySuccessBlock block) {
        boolean res = animation != null && animation.start();
        if (block != null) {
            block.onPlayResult(layerInfo, res);
        }
        if (eventCallback != null) {
            eventCallback.onEvent(res ? EventCallback.EventName.effect_start : EventCallback.EventName.effect_failed, null);
        }
    }

    @Override
    public void stop2() {
        if (animation != null) {
            animation.stop();
        }
    }

    @Override
    public void resume2() {
        if (animation != null) {
            animation.resume();
        }
    }
}
