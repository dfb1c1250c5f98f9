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
    public String effectSource;
    public String bundleName;

    /** Keeps the effect to show; this build has no effects engine, so nothing plays. */
    public void loadEffect(int type, String source, String bundleName) {
        this.effectType = type;
        this.effectSource = source;
        this.bundleName = bundleName;
    }

    public Activity getActivity() {
        return activityRef == null ? null : activityRef.get();
    }

    public static class EffectConfig {
        public String templateId;
    }
}
