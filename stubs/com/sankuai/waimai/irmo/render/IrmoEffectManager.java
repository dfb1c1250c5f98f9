// Stands in for the effects SDK's effect manager: the host activity, the effect's config and the view delegate the engines read.
package com.sankuai.waimai.irmo.render;

import android.app.Activity;

import java.lang.ref.WeakReference;

public class IrmoEffectManager {
    public final EffectConfig effectConfig = new EffectConfig();
    public IrmoViewDelegate viewDelegate;
    public WeakReference<Activity> activityRef;

    public Activity getActivity() {
        return activityRef == null ? null : activityRef.get();
    }

    public static class EffectConfig {
        public String templateId;
    }
}
