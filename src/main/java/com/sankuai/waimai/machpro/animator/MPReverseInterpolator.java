/*
 * Wraps a TimeInterpolator so that the wrapped curve plays forward over the first half and
 * backward over the second.
 */
package com.sankuai.waimai.machpro.animator;

import android.animation.TimeInterpolator;

public class MPReverseInterpolator implements TimeInterpolator {
    public TimeInterpolator interpolator;

    public MPReverseInterpolator(TimeInterpolator interpolator) {
        this.interpolator = interpolator;
    }

    @Override
    public final float getInterpolation(float t) {
        float x;
        if (interpolator != null) {
            // At t=0.25 the wrapped curve gets 0.5, and at t=0.75 it also gets 0.5. With no
            // interpolator the result is always 1.
            if (t < 0.5) {
                x = 2 * t;
                x = interpolator.getInterpolation(x);
            } else {
                x = 2 - 2 * t;
                x = interpolator.getInterpolation(x);
            }
            return x;
        } else {
            return 1f;
        }

    }
}
