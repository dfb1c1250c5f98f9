/*
 * Moves a marker from its current position to the TranslateAnimation's target. Latitude and
 * longitude are interpolated with LatLngEvaluator, and the marker's position is set on each frame.
 */
package com.sankuai.meituan.mapsdk.api.model.animation;

import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;

import com.sankuai.meituan.mapsdk.core.interfaces.IMarkerExt;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.sankuai.meituan.mapsdk.maps.model.animation.Animation;
import com.sankuai.meituan.mapsdk.maps.model.animation.TranslateAnimation;

/**
 * 移动动画
 */
public class TranslateAnimator extends BaseAnimator {


    public TranslateAnimator(IMarkerExt marker, Animation animation) {
        super(marker, animation);
        // The start point is read when the animator is built, not when it starts. If the marker
        // moves in between, the first frame puts it back at this point.
        LatLng latLng = marker.getPosition();
        TranslateAnimation translateAnimation = (TranslateAnimation) animation;
        setObjectValues(latLng, translateAnimation.target);
        setEvaluator(new LatLngEvaluator());
    }

    @Override
    public final void applyAnimatedValue(ValueAnimator animation) {
        marker.setPosition((LatLng) animation.getAnimatedValue());
    }

    public static class LatLngEvaluator implements TypeEvaluator {

        @Override
        public final Object evaluate(float fraction, Object startValue, Object endValue) {

            LatLng lastLoc = (LatLng) startValue;
            LatLng targetLoc = (LatLng) endValue;
            // Each coordinate is interpolated linearly, so going from (10, 20) to (20, 40) at
            // fraction 0.25 gives (12.5, 25).
            double lat = lastLoc.latitude
                    + fraction
                    * (targetLoc
                    .latitude - lastLoc.latitude);
            double lng = lastLoc.longitude
                    + fraction
                    * (targetLoc
                    .longitude - lastLoc.longitude);
            return new LatLng(lat, lng);
        }
    }
}
