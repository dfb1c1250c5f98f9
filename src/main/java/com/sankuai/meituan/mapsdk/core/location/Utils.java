/*
 * Supplies a TypeEvaluator that moves a LatLng from a start position toward an end position, for
 * use by Android animators. The enclosing class has no instances because its constructor throws.
 */
package com.sankuai.meituan.mapsdk.core.location;

import android.animation.TypeEvaluator;

import com.sankuai.meituan.mapsdk.maps.model.LatLng;

public class Utils {

    public Utils() {
        // Class should not be instantiated
        throw new UnsupportedOperationException("Utility classes should not be constructed.");
    }

    public static class LatLngEvaluator implements TypeEvaluator {

        // Interpolates linearly between two positions, running slightly ahead of the fraction.
        @Override
        public final Object evaluate(float fraction, Object startValue, Object endValue) {
            // The casts are unchecked, so an animator fed anything other than LatLng values fails
            // with ClassCastException.
            LatLng startPosition = (LatLng) startValue;
            LatLng endPosition = (LatLng) endValue;

            // The fraction is shifted by 0.05 and clamped at 1. At fraction 0 the point is already
            // 5% of the way, at 0.5 it is 55%, and from 0.95 on it is exactly the end position.
            float extended = (float) (fraction + 0.05);
            fraction = extended >= 1 ? 1 : extended;

            // Latitude and longitude are interpolated separately with the same adjusted fraction.
            return new LatLng(
                    startPosition.latitude + (endPosition.latitude - startPosition.latitude) * fraction,
                    startPosition.longitude + (endPosition.longitude - startPosition.longitude) * fraction
            );
        }
    }
}
