/*
 * Mirrors another interpolator, so progress f maps to 1 minus the base value; for example, a
 * linear base at 0.25 returns 0.75.
 */
package com.sankuai.waimai.mach.animator;

import android.animation.TimeInterpolator;

class ReverseInterpolator implements TimeInterpolator {
    public final TimeInterpolator baseInterpolator;

    public ReverseInterpolator(TimeInterpolator baseInterpolator) {
        this.baseInterpolator = baseInterpolator;
    }

    @Override
    public final float getInterpolation(float f) {
        return 1.0f - baseInterpolator.getInterpolation(f);
    }
}
