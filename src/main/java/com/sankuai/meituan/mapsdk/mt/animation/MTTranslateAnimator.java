/*
 * Moves a marker in a straight line from its position at construction time to the configured
 * target. LatLngEvaluator interpolates latitude and longitude separately.
 */
package com.sankuai.meituan.mapsdk.mt.animation;

import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;

import com.sankuai.meituan.mapsdk.maps.interfaces.IMarker;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.sankuai.meituan.mapsdk.maps.model.animation.Animation;
import com.sankuai.meituan.mapsdk.maps.model.animation.TranslateAnimation;

public class MTTranslateAnimator extends MTBaseAnimator {

    /**
     * 位移动画
     *
     * @param marker：    属性对象
     * @param animation： 动画配置
     */
    public MTTranslateAnimator(IMarker marker, Animation animation) {

        super(marker, animation);

        // The start point is read now, not at start(), so if the marker moves in between, it jumps
        // back to this point when the animation begins.
        LatLng oldLatLng = marker.getPosition();
        TranslateAnimation translateAnimation = (TranslateAnimation) animation;

        setObjectValues(oldLatLng, translateAnimation.target);
        setEvaluator(new LatLngEvaluator());
    }

    public static class LatLngEvaluator implements TypeEvaluator {

        @Override
        public final Object evaluate(float fraction, Object startValue, Object endValue) {

            LatLng start = (LatLng) startValue;
            LatLng end = (LatLng) endValue;

            // Example: from (30, 120) to (32, 121) at fraction 0.5 gives (31, 120.5). Longitude is
            // not wrapped, so 179 to -179 passes through 0.
            double latitude = start.latitude + (end.latitude - start.latitude) * fraction;
            double longitude = start.longitude + (end.longitude - start.longitude) * fraction;

            return new LatLng(latitude, longitude);
        }
    }

    @Override
    public final void applyValue(ValueAnimator valueAnimator) {
        marker.setPosition((LatLng) valueAnimator.getAnimatedValue());
    }
}
