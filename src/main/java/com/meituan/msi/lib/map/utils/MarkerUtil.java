/*
 * Provides the projection and distance math shared by the marker animators, and can also build a
 * chain of two-point moves from key frames. projectToPoint maps latitude and longitude onto a
 * square whose side is the earth's circumference in meters; linear interpolation is done in that
 * square. distanceMeters returns great-circle length, which scales both durations and
 * interpolation. The constructor builds animatorSet but does not start it.
 */
package com.meituan.msi.lib.map.utils;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;

import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.sankuai.meituan.mapsdk.maps.model.Marker;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public final class MarkerUtil {
    public AnimatorSet animatorSet;
    public final Marker marker;

    /**
     * Each key frame becomes one linear animator that carries the marker from (lat1, lng1) to
     * (lat2, lng2); the animators play in list order.
     */
    public MarkerUtil(final LinkedList<KeyFrame> keyFrames, final Marker marker) {
        this.marker = marker;
        animatorSet = new AnimatorSet();
        List<Animator> animatorList = new ArrayList<>();

        for (KeyFrame keyFrame : keyFrames) {
            double latA = keyFrame.lat1;
            double lngA = keyFrame.lng1;
            double latB = keyFrame.lat2;
            double lngB = keyFrame.lng2;
            LatLng[] latLngs = new LatLng[]{new LatLng(latA, lngA), new LatLng(latB, lngB)};

            final Point startPoint = projectToPoint(latLngs[0]);
            final Point endPoint = projectToPoint(latLngs[1]);

            double[] lengths = new double[1];
            double totalLength = 0;
            for (int i = 0; i <= 0; i++) {
                lengths[i] = MarkerUtil.distanceMeters(latLngs[i], latLngs[i + 1]);
                totalLength += lengths[i];
            }

            ValueAnimator valueAnimator = new ValueAnimator();
            // A length divided by itself leaves keyFrame.duration. For a zero-length frame the
            // ratio is NaN and the cast gives 0 ms.
            valueAnimator.setDuration((long) (keyFrame.duration * lengths[0] / totalLength));
            valueAnimator.setInterpolator(new LinearInterpolator());
            valueAnimator.setFloatValues((float) lengths[0]);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // A zero-length frame leaves the marker where it is.
                    if (startPoint.equals(endPoint)) {
                        return;
                    }

                    double fraction = Double.parseDouble(String.valueOf(animation.getAnimatedValue()));

                    // Distance covered divided by frame length is the fraction of the way from
                    // start to end.
                    double x = startPoint.mercatorX + fraction * (endPoint.mercatorX - startPoint.mercatorX) / lengths[0];
                    double y = startPoint.mercatorY + fraction * (endPoint.mercatorY - startPoint.mercatorY) / lengths[0];

                    if (marker != null) {
                        // 由Marker坐标系换算回经纬度
                        marker.setPosition(new LatLng(90.0 - Math.toDegrees(Math.atan(Math.exp(-(0.5 - y / 4.007501668557849E07) * 2.0 * Math.PI)) * 2.0),
                                (x / 4.007501668557849E07 - 0.5) * 360.0));
                    }
                }
            });
            animatorList.add(valueAnimator);
        }
        animatorSet.playSequentially(animatorList);
    }

    /**
     * dx maps longitude −180..180 onto 0..1. y is flipped, so points further north get a smaller
     * y. Example: latitude 0, longitude 0 maps to half the width on both axes, about (20037508,
     * 20037508).
     */
    public static Point projectToPoint(final LatLng latLng) {
        // circumference of earth in meters
        double mapWidth = 4.007501668557849E07;
        final double dx = latLng.longitude / 360.0 + 0.5;
        final double sinLat = Math.sin(Math.toRadians(latLng.latitude));
        double dy;
        // At exactly ±90° the log formula would give an infinite result, so fixed values are used
        // instead.
        if (sinLat == 1.0) {
            dy = 37.42994775023705;
        } else if (sinLat == -1.0) {
            dy = -37.42994775023705;
        } else {
            dy = Math.log((1 + sinLat) / (1 - sinLat));
        }
        // Y轴需要翻转
        return new Point(dx * mapWidth, (dy * 0.5 / -(2 * Math.PI) + 0.5) * mapWidth);
    }

    /**
     * Turns both points into unit vectors, takes the straight chord c between them, and converts
     * it to arc length as 2R·asin(c/2). Example: identical points give 0; opposite points give c =
     * 2 and a result of π·R.
     */
    public static double distanceMeters(final LatLng from, final LatLng to) {
        double EARTH_RADIUS = 6371000.7899272;
        double rad = 0.01745329251994329;

        double lng1 = from.longitude * rad;
        double lat1 = from.latitude * rad;
        double lng2 = to.longitude * rad;
        double lat2 = to.latitude * rad;

        double[] xyz1 = new double[]{Math.cos(lng1) * Math.cos(lat1), Math.cos(lat1) * Math.sin(lng1), Math.sin(lat1)};
        double[] xyz2 = new double[]{Math.cos(lng2) * Math.cos(lat2), Math.cos(lat2) * Math.sin(lng2), Math.sin(lat2)};

        double distance = Math.sqrt((xyz1[0] - xyz2[0]) * (xyz1[0] - xyz2[0]) + (xyz1[1] - xyz2[1]) * (xyz1[1] - xyz2[1]) + (xyz1[2] - xyz2[2]) * (xyz1[2] - xyz2[2]));
        return EARTH_RADIUS * 2 * Math.asin(distance / 2);
    }

    /**
     * One leg for the constructor: start and end coordinates and a duration in milliseconds.
     */
    public static class KeyFrame {
        public double lat1;
        public double lng1;
        public double lat2;
        public double lng2;
        public int duration;
        public float angle;
    }
}
