/*
 * Base for render engines. It wraps the host event callback so that each event carries the
 * engine's effect type, and it maps integer action codes to the abstract lifecycle methods. It
 * also sets up an IrmoMonitor when a layer is first attached. attachLayer must run before playback
 * so that effectType and the monitor exist, and subclasses override it and call super first.
 * getMonitorSteps lets a subclass register asset steps that must finish before assets count as
 * prepared, and release flushes the monitor.
 */
package com.sankuai.waimai.irmo.render.engine;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sankuai.waimai.irmo.canvas.monitor.INFMetricsRecord;
import com.sankuai.waimai.irmo.render.EventCallback;
import com.sankuai.waimai.irmo.render.IrmoEffectManager;
import com.sankuai.waimai.irmo.render.MachAttrs;
import com.sankuai.waimai.irmo.render.RenderReporter;
import com.sankuai.waimai.irmo.render.bean.layers.IrmoLayerInfo;
import com.sankuai.waimai.irmo.render.monitor.IrmoMonitor;
import com.sankuai.waimai.irmo.render.monitor.IrmoMonitorContext;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 渲染引擎基类，在基类中插入处理一些基础功能
 */
public abstract class IrmoBaseRenderEngine implements IIrmoRenderEngine {
    /**
     * Copied from the layer in attachLayer. The wrapped callback and the monitor setup both read
     * it, so it is 0 until a layer is attached.
     */
    public int effectType;
    public IrmoEffectManager effectManager;
    public IrmoLayerInfo layerInfo;
    public IrmoMonitor monitor;
    public EventCallback eventCallback;
    public RenderReporter reporter;
    public MachAttrs attrs;

    public IrmoBaseRenderEngine(EventCallback eventCallback, RenderReporter reporter, MachAttrs attrs) {
        if (eventCallback != null) {
            // The wrapper reads effectType when each event fires, not at construction, so events
            // sent after attachLayer carry the attached layer's type. When eventCallback is null,
            // the field stays null and subclasses skip dispatch.
            this.eventCallback = new EventCallback() {
                @Override
                public final void onEvent(@NonNull EventName eventName, @Nullable Map<String, Object> args) {
                    Map<String, Object> paramsMap;
                    if (args == null) {
                        paramsMap = new HashMap<>();
                    } else {
                        // A non-null args map is used directly, so effect_type is written into the
                        // caller's own map rather than into a copy. A null map is replaced by a
                        // fresh one holding only effect_type.
                        paramsMap = args;
                    }
                    paramsMap.put("effect_type", effectType);
                    eventCallback.onEvent(eventName, paramsMap);
                }
            };
        }

        this.reporter = reporter;
        this.attrs = attrs;
    }

    @Override
    public final void action(int action, WMIrmoEffectPlaySuccessBlock playSuccessBlock) {
        // Codes outside 0 to 4 fall through the switch and do nothing. Only start receives the
        // play-success block.
        switch (action) {
            case 0:
                stop2();
                break;
            case 1:
                start6(playSuccessBlock);
                break;
            case 2:
                pause2();
                break;
            case 3:
                resume2();
                break;
            case 4:
                prepare();
                break;
        }
    }

    /**
     * 当布局的view，add到容器
     */
    @Override
    public void attachLayer(@NonNull IrmoLayerInfo layerInfo, View view) {
        this.layerInfo = layerInfo;
        if (layerInfo != null) {
            this.effectType = layerInfo.effectType;
        }

        // only these effect types are monitored
        if (monitor == null && reporter != null
                && (effectType == 1000 || effectType == 1009 || effectType == 2000)) {
            monitor = new IrmoMonitor(reporter);
            monitor.commonParams.put("effectType", effectType);
            if (effectType == 2000) {
                Object templateId = null;
                IrmoMonitorContext monitorContext = monitor.context;
                Map<?, ?> contextParams;
                // The template id is taken from the monitor context tags first, then from
                // commonParams. If neither has it, string concatenation yields for example
                // "INFMonitor_2000_null".
                if (monitorContext != null && (contextParams = monitorContext.tags) != null) {
                    templateId = contextParams.get("templateId");
                }
                if (templateId == null) {
                    templateId = monitor.commonParams.get("templateId");
                }
                monitor.metricsRecord = new INFMetricsRecord("INFMonitor_" + effectType + "_" + templateId);
            }
            monitor.recordStage("INF2CreateSuccess", true, null);

            List<String> monitorSteps = getMonitorSteps();
            // Each step starts with a null state. With no steps, as with the default empty list,
            // assets are reported prepared at once.
            if (monitorSteps != null && !monitorSteps.isEmpty()) {
                for (String step : monitorSteps) {
                    monitor.assetStates.put(step, null);
                }
            } else {
                monitor.onAssetsPrepared(true);
            }
        }
    }

    /**
     * 渲染中的状态变更
     */
    public void onLayerUpdate() {
    }

    @Override
    @CallSuper
    public void release() {
        // Subclasses that override release must call this, as @CallSuper marks, or the monitor's
        // records are not flushed.
        if (monitor != null) {
            monitor.flushRecord();
        }
    }

    /**
     * 暂停
     */
    public abstract void pause2();

    /**
     * 提前准备资源
     */
    public void prepare() {}

    /**
     * 开始
     */
    public abstract void start6(WMIrmoEffectPlaySuccessBlock block);

    /**
     * 停止
     */
    public abstract void stop2();

    /**
     * 暂停后恢复
     */
    public abstract void resume2();

    @Override
    public void infiniteCustomInvoke(String event, Map<String, Object> params) {
    }

    @Override
    public boolean reusable() {
        return false;
    }

    @Override
    public final IrmoEffectManager getEffectManager() {
        return effectManager;
    }

    @Override
    public final void setEffectManager(IrmoEffectManager effectManager) {
        this.effectManager = effectManager;
    }

    @NonNull
    public List<String> getMonitorSteps() {
        return Collections.emptyList();
    }
}
