// Stand-in for Mach's keyframe animator (its keyframes come from the render engine, not rebuilt here): holds the view and its "animation" style; start runs nothing.
package com.sankuai.waimai.mach.animator;

import android.view.View;

import java.util.Map;

public class MachAnimator extends BaseAnimator {
    public final Object animation;

    public MachAnimator(View targetView, Map<String, Object> styles) {
        this.targetView = targetView;
        this.animation = styles.get("animation");
    }

    public View getTarget() {
        return targetView;
    }

    public void start() {
        applyPivot();
    }
}
