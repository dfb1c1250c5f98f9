/*
 * Fades a marker by animating a Float between the animation's start and end alpha, and writes each
 * frame's value to the marker through the base class's per-frame hook.
 */
package com.sankuai.meituan.mapsdk.api.model.animation;

import android.animation.ValueAnimator;

import com.sankuai.meituan.mapsdk.core.interfaces.IMarkerExt;
import com.sankuai.meituan.mapsdk.maps.model.animation.AlphaAnimation;
import com.sankuai.meituan.mapsdk.maps.model.animation.Animation;

/**
 * 透明度动画
 */
public class AlphaAnimator extends BaseAnimator {

    public AlphaAnimator(IMarkerExt marker, Animation animation) {
        super(marker, animation);
        AlphaAnimation alphaAnimation = (AlphaAnimation) animation;
        // With Float values and no evaluator set, the platform interpolates linearly, so going
        // from 0.2 to 1.0 gives 0.6 at fraction 0.5.
        setObjectValues(alphaAnimation.fromAlpha, alphaAnimation.toAlpha);
    }

    @Override
    public final void applyAnimatedValue(ValueAnimator animation) {
        marker.setAlpha((Float) animation.getAnimatedValue());
    }
}
