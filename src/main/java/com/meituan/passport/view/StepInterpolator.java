/*
 * A shared singleton interpolator that holds the output at 0 and then jumps to 1 partway through
 * the animation.
 */
package com.meituan.passport.view;

import android.view.animation.Interpolator;

public final class StepInterpolator implements Interpolator {
    public static final StepInterpolator INSTANCE = new StepInterpolator();

    @Override
    public final float getInterpolation(final float v) {
        int flag = VerificationFrameView.stateFlag;
        // integer division yields discrete steps
        return (int) (v * 9.9) / 5;
    }
}
