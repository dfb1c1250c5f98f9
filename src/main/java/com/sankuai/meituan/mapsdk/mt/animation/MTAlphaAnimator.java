/*
 * Fades a marker's alpha from the configured start value to the end value, while timing, listener
 * forwarding and cancellation come from MTBaseAnimator.
 */
package com.sankuai.meituan.mapsdk.mt.animation;

import android.animation.ValueAnimator;

import com.sankuai.meituan.mapsdk.maps.interfaces.IMarker;
import com.sankuai.meituan.mapsdk.maps.model.animation.AlphaAnimation;
import com.sankuai.meituan.mapsdk.maps.model.animation.Animation;

public class MTAlphaAnimator extends MTBaseAnimator {

    /**
     * 透明度动画
     *
     * @param marker：    属性对象
     * @param animation： 动画配置
     */
    public MTAlphaAnimator(IMarker marker, Animation animation) {

        super(marker, animation);

        // The cast throws ClassCastException unless the config is an AlphaAnimation.
        AlphaAnimation alphaAnimation = (AlphaAnimation) animation;
        setObjectValues(alphaAnimation.fromAlpha, alphaAnimation.toAlpha);

    }

    @Override
    public final void applyValue(ValueAnimator valueAnimator) {
        marker.setAlpha((Float) valueAnimator.getAnimatedValue());
    }
}
