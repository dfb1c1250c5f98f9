// Stands in for the effects SDK's effect manager: the host activity, the effect's config and the view delegate the engines read.
package com.sankuai.waimai.irmo.render;

import android.app.Activity;

import java.lang.ref.WeakReference;

public class IrmoEffectManager {
    public final EffectConfig effectConfig = new EffectConfig();
    public IrmoViewDelegate viewDelegate;
    public WeakReference<Activity> activityRef;
    public MachAttrs machAttrs;
    public PlayCallback playCallback;
    /** The last effect asked for (0: source is a URL, 1: JSON) and its bundle. */
    public int effectType;
    public String bundleName;
    public String containerType;
    /** Whether the effect runs (an engine plays it; none here). */
    public boolean active;
    public final java.util.Map<com.sankuai.waimai.irmo.render.bean.layers.IrmoLayerInfo, com.sankuai.waimai.irmo.render.engine.IIrmoRenderEngine> renderEngines =
            new java.util.concurrent.ConcurrentHashMap<>();

    public void bindView(com.sankuai.waimai.irmo.render.machpro.InfView view) {
    }

    public void initialize(Activity activity, MachAttrs attrs, RenderReporter reporter) {
        this.activityRef = new WeakReference<>(activity);
        this.machAttrs = attrs;
    }

    public void handleAction(int action, java.util.Map<String, Object> params) {
    }

    /** No effects engine here: nothing plays and the effect stays inactive. */
    public void play() {
    }

    public void release() {
        active = false;
        renderEngines.clear();
    }

    /** Keeps the effect to show; this build has no effects engine, so nothing plays. */
    public void loadEffect(int type, String source, String bundleName) {
        this.effectType = type;
        this.bundleName = bundleName;
    }

    public Activity getActivity() {
        return activityRef == null ? null : activityRef.get();
    }

    public static class EffectConfig {
        public String templateId;
    }
}
