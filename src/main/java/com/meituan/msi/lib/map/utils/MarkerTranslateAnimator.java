/*
 * Moves a map marker along a path of coordinates by chaining one linear ValueAnimator per segment
 * in translateSet. When rotation is requested, it also builds a separate chain of turn animators
 * in rotateSet. startAnimation projects the points into the planar marker system from MarkerUtil
 * and gives each segment a share of the total time equal to its share of the path length. The
 * update listeners keep a reference to this object and read its marker, segmentLengths and flags
 * on every frame. startAnimation only builds the sets; nothing here starts them.
 */
package com.meituan.msi.lib.map.utils;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;

import com.meituan.msi.lib.map.view.model.MsiMarker;
import com.meituan.msi.lib.map.view.model.MsiPolyline;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.sankuai.meituan.mapsdk.maps.model.Marker;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the state of one path animation; each startAnimation call overwrites it for a new path.
 */
public class MarkerTranslateAnimator {

    /**
     * 总时长
     */
    public long duration;

    /**
     * 完整轨迹
     */
    public LatLng[] positions;

    /**
     * 移动动画set
     */
    public AnimatorSet translateSet;

    /**
     * 旋转动画set
     */
    public AnimatorSet rotateSet;

    /**
     * 每段线段的距离
     */
    public double[] segmentLengths;

    /**
     * 地图轨迹的总长度
     */
    public double totalLength;

    /**
     * 当前动画所在序列
     */
    public int currentIndex;

    /**
     * 正在运行的动画个数
     */
    public int runningCount;

    /**
     * 动画最外层封装
     */
    public MsiMarker msiMarker;

    /**
     * 实际操作的marker
     */
    public Marker marker;


    /**
     * 是否沿轨迹做旋转
     */
    public boolean rotate;


    /**
     * 状态监听器
     */
    public IMarkerTranslateAnimatorStatusListener statusListener;

    /**
     * 是否抑制结束事件回调
     */
    public boolean suppressEnd;

    /**
     * trail
     */
    public MsiPolyline msiPolyline;

    /**
     * whether the trail is erased
     */
    public boolean erasePolyline;

    /**
     * 计算两个向量的夹角
     *
     * @return 返回两个向量之间带符号的夹角（角度）
     */
    public final double calculateAngle(double x1, double y1, double x2, double y2) {
        // 两个向量Vector1(x1,y1)与Vector2(x2,y2)
        // 向量的夹角a的余弦为：cos = (x1 * x2 + y1 * y2) / (sqrt(x1 * x1 + y1 * y1) * sqrt(x2 * x2 + y2 * y2))
        double cos, angle = 0;
        // 计算向量夹角的弧度
        double dot = x1 * x2 + y1 * y2;
        // A zero-length vector makes the product below 0, so cos becomes 0/0 = NaN and the check
        // after it returns an angle of 0 instead of passing NaN to acos.
        double magV1 = Math.sqrt(x1 * x1 + y1 * y1);
        double magV2 = Math.sqrt(x2 * x2 + y2 * y2);
        cos = dot / (magV1 * magV2);
        if (Double.isNaN(cos)) {
            return 0;
        }
        // Rounding can push cos slightly past ±1, where acos would return NaN.
        if (cos < -1) {
            cos = -1;
        } else if (cos > 1) {
            cos = 1;
        }
        // 得到角度
        angle = Math.acos(cos);
        // 角度换算
        angle = (180 * angle / Math.PI);
        // 叉积为正时，偏角为负数
        if (x1 * y2 - y1 * x2 > 0) {
            angle = -angle;
        }
        // Example: from (0,1) to (1,0), dot is 0, so the angle is 90; the cross product is 0·0−1·1
        // = −1, so the result stays +90. From (1,0) to (0,1) it is −90. With north-up y, clockwise
        // turns come out positive. The float cast rounds the result to float precision.
        return (float) (angle);
    }

    /**
     * A null path returns at once and leaves every field and set from the previous call as it was.
     * The marker is read from msiMarker once here and cached for the listeners.
     */
    public final void startAnimation(MsiMarker msiMarker, long duration, LatLng[] latLngs, MsiPolyline msiPolyline, boolean rotate, boolean erasePolyline) {
        if (latLngs == null) {
            return;
        }
        runningCount = 0;

        this.msiMarker = msiMarker;
        this.marker = this.msiMarker.getMarker();
        this.duration = duration;
        this.positions = latLngs;
        this.msiPolyline = msiPolyline;
        this.rotate = rotate;
        this.erasePolyline = erasePolyline;

        translateSet = new AnimatorSet();

        //初始化
        segmentLengths = new double[latLngs.length - 1];
        // Cleared on each new run, so a suppression set during an earlier run does not hide this
        // run's end event.
        suppressEnd = false;
        totalLength = 0;

        //计算每两点间的距离
        for (int i = 0; i < latLngs.length - 1; i++) {
            segmentLengths[i] = MarkerUtil.distanceMeters(latLngs[i], latLngs[i + 1]);
            totalLength += segmentLengths[i];
        }

        List<Animator> animatorList = new ArrayList<>();

        for (int i = 0; i < latLngs.length - 1; i++) {
            Point fromPoint = MarkerUtil.projectToPoint(positions[i]);
            Point toPoint = MarkerUtil.projectToPoint(positions[i + 1]);

            double length = segmentLengths[i];
            ValueAnimator valueAnimator = new ValueAnimator();
            // Example: 1000 ms over segments of 300 m and 100 m gives 750 ms and 250 ms. If all
            // points are identical, totalLength is 0, the ratio is NaN and the cast yields 0 ms.
            valueAnimator.setDuration((long) (this.duration * length / totalLength));
            valueAnimator.setInterpolator(new LinearInterpolator());
            // With a single value, the animated value runs from 0 up to the segment length in
            // meters; the listener turns that distance into a position.
            valueAnimator.setFloatValues((float) length);
            valueAnimator.addUpdateListener(new MarkerAnimatorUpdateLister(this, fromPoint, toPoint, msiPolyline, i));
            animatorList.add(valueAnimator);
        }

        translateSet.playSequentially(animatorList);
        translateSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Incremented on start and decremented on end, so the end event fires only after a
                // start has been counted.
                runningCount++;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                runningCount--;
                // It reports the position as msiMarker returns it, not the last path point.
                if (runningCount == 0 && !suppressEnd) {
                    if (statusListener != null) {
                        statusListener.animateEnd(msiMarker.getPosition());
                    }
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        //rotate
        if (rotate) {
            // rotateSet is rebuilt on each call and gets a new child list each time.
            rotateSet = new AnimatorSet();
            List<Animator> rotateAnimatorList = new ArrayList<>();

            double angleLastToNext;
            float markerRotateBegin = 0;
            int indexRotateBegin = 0;
            // index is the vertex where the marker turns and indexRotateBegin the vertex before
            // it. The incoming leg runs indexRotateBegin→index and the outgoing leg runs index→i.
            int index = 0;
            long rotateDuration = 0;
            for (int i = 1; i < positions.length; i++) {
                LatLng last = positions[index];
                LatLng next = positions[i];

                // skip two adjacent same position
                if (positions[index].equals(positions[i])) {
                    continue;
                }

                Point rotateBeginPoint = MarkerUtil.projectToPoint(positions[indexRotateBegin]);
                Point lastPoint = MarkerUtil.projectToPoint(last);
                Point nextPoint = MarkerUtil.projectToPoint(next);

                /*
                  calculate marker rotate
                 */
                double x0 = lastPoint.mercatorX - rotateBeginPoint.mercatorX;
                // Y differences are taken start minus end because projected y grows southward;
                // this makes y point north for calculateAngle.
                double y0 = rotateBeginPoint.mercatorY - lastPoint.mercatorY;
                double x1 = nextPoint.mercatorX - lastPoint.mercatorX;
                double y1 = lastPoint.mercatorY - nextPoint.mercatorY;
                angleLastToNext = calculateAngle(x0, y0, x1, y1);
                float markerRotateEnd;
                long delay;
                if (rotateAnimatorList.size() == 0) {
                    markerRotateBegin = marker.getRotateAngle();
                    // rotateDuration is still 0 here, so with no delay the marker snaps straight
                    // to the first heading. Example: a marker at 30° whose first leg heads due
                    // east gets a turn of 90−30 = 60 and ends at 90.
                    delay = 0;

                    // first segment: angle to north, relative to the marker's current rotation
                    angleLastToNext = (float) calculateAngle(0, 1, nextPoint.mercatorX - lastPoint.mercatorX, lastPoint.mercatorY - nextPoint.mercatorY) - markerRotateBegin;
                    markerRotateEnd = markerRotateBegin + (float) angleLastToNext;
                } else {
                    // rotation duration grows with the turning angle
                    rotateDuration = (long) (duration * (Math.abs(angleLastToNext) * Math.PI * 6 / 180) / totalLength);
                    markerRotateEnd = markerRotateBegin + (float) angleLastToNext;
                    double distance = 0;

                    // Sums the incoming leg, including any skipped duplicate points, whose length
                    // is 0.
                    for (int j = indexRotateBegin; j < index; j++) {
                        distance += segmentLengths[j];
                    }
                    // A sequential child starts only after the previous one ends, so this delay
                    // counts from the end of the previous turn. It is the time needed to travel
                    // the incoming leg, less half of this turn, which roughly centres the turn on
                    // reaching the vertex.
                    delay = (long) (duration * distance / totalLength) - rotateDuration / 2;
                }

                ValueAnimator rotateAnimator = ValueAnimator.ofFloat(markerRotateBegin, markerRotateEnd);
                rotateAnimator.setDuration(rotateDuration);
                rotateAnimator.setStartDelay(delay);
                rotateAnimator.setInterpolator(new LinearInterpolator());
                rotateAnimator.addUpdateListener(new MarkerRotateAnimatorUpdateLister(this));
                rotateAnimatorList.add(rotateAnimator);

                // The end angle becomes the next start, so angles add up without wrapping and can
                // pass 360.
                indexRotateBegin = index;
                index = i;
                markerRotateBegin = markerRotateEnd;
            }

            rotateSet.playSequentially(rotateAnimatorList);
        }
    }

    /**
     * 状态监听器
     */
    public interface IMarkerTranslateAnimatorStatusListener {
        /**
         * 结束
         *
         * @param markerLatLng marker 最后的数值
         */
        void animateEnd(LatLng markerLatLng);
    }

    /**
     * Moves the marker along one segment: from and to are its projected ends and index is its
     * position in the path.
     */
    public static class MarkerAnimatorUpdateLister implements ValueAnimator.AnimatorUpdateListener {
        public final MarkerTranslateAnimator translator;
        public final Point from;
        public final Point to;
        public final int index;
        public final MsiPolyline msiPolyline;

        public MarkerAnimatorUpdateLister(MarkerTranslateAnimator translator, Point fromPoint, Point toPoint, MsiPolyline msiPolyline, int i) {
            this.translator = translator;
            from = fromPoint;
            to = toPoint;
            index = i;
            this.msiPolyline = msiPolyline;
        }

        @Override
        public final void onAnimationUpdate(ValueAnimator animation) {
            if (from.equals(to)) {
                return;
            }
            if (from.equals(to)) {
                return;
            }
            // Frames are ignored once the wrapping marker reports it has been removed.
            if (!translator.msiMarker.isRemove()) {
                if (translator.currentIndex != index) {
                    translator.currentIndex = index;
                }

                // The animated value is turned into text and parsed back, giving the meters
                // covered along this segment.
                double fraction = Double.parseDouble(String.valueOf(animation.getAnimatedValue()));

                // Distance divided by segment length is the fraction of the way. Example: 150 m
                // into a 300 m segment puts the marker at the midpoint.
                double x = fraction * (to.mercatorX - from.mercatorX) / translator.segmentLengths[index] + from.mercatorX;
                double y = fraction * (to.mercatorY - from.mercatorY) / translator.segmentLengths[index] + from.mercatorY;

                // The position statement below inverts MarkerUtil.projectToPoint: x and y at half
                // the map width give longitude 0 and latitude 0.
                Marker marker = translator.marker;
                // 由Marker坐标系换算回经纬度
                LatLng latLng = new LatLng(90.0 - Math.toDegrees(Math.atan(Math.exp(-(0.5 - y / 4.007501668557849E07) * 2.0 * Math.PI)) * 2.0),
                        (x / 4.007501668557849E07 - 0.5) * 360.0);
                if (marker != null) {
                    marker.setPosition(latLng);
                }
                // clear polyline between two points
                if (translator.erasePolyline && msiPolyline.getPolyline() != null) {
                    // The segment index and the marker's current position are passed on, so the
                    // trail is cleared up to where the marker stands.
                    msiPolyline.getPolyline().eraseTo(index, latLng);
                }
            }
        }
    }

    /**
     * Applies each frame of a turn animator to the marker.
     */
    public static class MarkerRotateAnimatorUpdateLister implements ValueAnimator.AnimatorUpdateListener {

        public final MarkerTranslateAnimator translator;

        public MarkerRotateAnimatorUpdateLister(MarkerTranslateAnimator translator) {
            this.translator = translator;
        }

        @Override
        public final void onAnimationUpdate(ValueAnimator animation) {

            if (!translator.msiMarker.isRemove()) {
                // The animated value is the absolute rotation angle, set directly on the marker.
                double fraction = Double.parseDouble(String.valueOf(animation.getAnimatedValue()));

                Marker marker = translator.marker;

                if (marker != null) {
                    marker.setRotateAngle((float) fraction);
                }
            }
        }
    }
}
