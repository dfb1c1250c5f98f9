// Stands in for the effects SDK's single-video engine (a renderer): shows a VAP video view group, which decodes nothing, so plays report failure.
package com.sankuai.waimai.irmo.render.engine;

import android.view.View;

import com.meituan.android.singleton.ContextSingleton;
import com.sankuai.waimai.irmo.mach.vap.VapAnimConfig;
import com.sankuai.waimai.irmo.render.EventCallback;
import com.sankuai.waimai.irmo.render.MachAttrs;
import com.sankuai.waimai.irmo.render.RenderReporter;
import com.sankuai.waimai.irmo.render.bean.layers.IrmoLayerInfo;
import com.sankuai.waimai.irmo.render.bean.layers.VideoEffectParams;
import com.sankuai.waimai.irmo.render.engine.vap.IrmoVapVideoViewGroup;

import java.util.ArrayList;
import java.util.List;

public class IrmoVideoEngine extends IrmoBaseRenderEngine {
    public final ArrayList<View> attachedViews = new ArrayList<>();
    public IrmoVapVideoViewGroup videoView;

    public IrmoVideoEngine(EventCallback eventCallback, RenderReporter reporter, MachAttrs attrs) {
        super(eventCallback, reporter, attrs);
    }

    @Override
    public void attachLayer(IrmoLayerInfo layerInfo, View view) {
        super.attachLayer(layerInfo, view);
        attachedViews.clear();
        videoView = new IrmoVapVideoViewGroup(ContextSingleton.context, false);
        VideoEffectParams params = layerInfo.effectParams instanceof VideoEffectParams ? (VideoEffectParams) layerInfo.effectParams : null;
        videoView.setPlayConfig(eventCallback, new VapAnimConfig(layerInfo, params));
        attachedViews.add(videoView);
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
        if (videoView != null) {
            videoView.videoView.pause();
        }
    }

    @Override
    public void start6(WMIrmoEffectPlaySuccessBlock block) {
        if (videoView == null) {
            if (block != null) {
                block.onPlayResult(layerInfo, false);
            }
            return;
        }
        videoView.setPlaySuccessBlock(block != null ? block : new WMIrmoEffectPlaySuccessBlock() {
            @Override
            public void onPlayResult(IrmoLayerInfo info, boolean success) {
            }
        });
        videoView.startPlay();
    }

    @Override
    public void stop2() {
        if (videoView != null) {
            videoView.videoView.stop();
        }
    }

    @Override
    public void resume2() {
        if (videoView != null) {
            videoView.videoView.resume();
        }
    }

    @Override
    public void release() {
        if (videoView != null) {
            videoView.videoView.release();
        }
        super.release();
    }
}
