/*
 * Grows a polyline along its length. The constructor picks a direction by finding which endpoint
 * matches the EmergeAnimation's latLng, then animates a Float from 0 to that direction. Each frame
 * passes the value to the line as its displayed part and keeps the line's layer hidden until the
 * value is 1.0. Start, end and cancel go through EmergeAnimatorListener, and updates also reach
 * the Animation's listener.
 */
package com.sankuai.meituan.mapsdk.api.model.animation;

import android.animation.ValueAnimator;

import com.sankuai.meituan.mapsdk.core.annotations.LineAnnotation;
import com.sankuai.meituan.mapsdk.core.render.model.Layer;
import com.sankuai.meituan.mapsdk.maps.interfaces.IPolyline;
import com.sankuai.meituan.mapsdk.maps.model.animation.Animation;
import com.sankuai.meituan.mapsdk.maps.model.animation.EmergeAnimation;

/**
 * 生长动画 目前只支持线段类 此处主要是支持数值渐变
 */
public class EmergeAnimator extends ValueAnimator {

    public EmergeAnimation animation;
    public IPolyline polyline;

    /**
     * 动画方向 由当前的点状态决定  0：未确定 1： 从头到尾  -1  从尾到头
     */
    public float direction = 0.0f;

    public EmergeAnimator(IPolyline polyline, EmergeAnimation animation) {
        this.polyline = polyline;
        this.animation = animation;
        this.setDuration(animation.duration);
        this.setRepeatCount(0);
        this.setInterpolator(animation.interpolator);
        this.setRepeatMode(animation.repeatMode == Animation.RepeatMode.RESTART ?
                ValueAnimator.RESTART : ValueAnimator.REVERSE);
        this.addListener(new EmergeAnimatorListener(animation));

        this.addUpdateListener(new AnimatorUpdateListener() {

            @Override
            public final void onAnimationUpdate(ValueAnimator animator) {
                // With direction 0 the range is 0 to 0 and nothing is drawn. The cast below
                // requires the polyline to be a LineAnnotation, or it throws ClassCastException.
                if (direction != 0f && polyline != null) {
                    float curValue = (Float) animator.getAnimatedValue();
                    LineAnnotation annotation = (LineAnnotation) polyline;
                    annotation.setDisplayPart(curValue, false);
                    Layer layer = annotation.layer;
                    if (layer != null) {
                        // The layer is visible only when the annotation is visible and the value
                        // is exactly 1.0. For example, at value 0.5 halfway through a head-to-tail
                        // run, the layer stays hidden.
                        layer.setVisible(annotation.isVisible() && curValue == 1.0f);
                    }
                }
                if (animation.listener != null) {

                    animation.listener.onAnimationUpdate(animator);
                }
            }
        });

        // 根据端点决定方向
        if (polyline.getPoints() != null && !polyline.getPoints().isEmpty() && this.animation.latLng != null) {
            // The first point is checked first, so it wins when both ends equal latLng, as on a
            // closed line. A latLng that matches neither end, a null latLng, or an empty point
            // list leaves direction at 0.
            if (polyline.getPoints().get(0).equals(this.animation.latLng)) {
                direction = 1.0f;
            } else if (polyline.getPoints().get(polyline.getPoints().size() - 1).equals(this.animation
                    .latLng)) {
                direction = -1.0f;
            }
        }
        // This runs after the direction is chosen, so the range is 0 to 1 forward, 0 to -1
        // backward, or 0 to 0 when no end matched.
        this.setObjectValues(0.0f, direction);
    }
    /**
     * 启动动画
     */
    @Override
    public final void start() {
        super.start();
    }

    /**
     * 停止动画
     */
    @Override
    public final void cancel() {
        // A no-op when idle. When running, removing the update listeners stops further line
        // updates and Animation update callbacks.
        if (isRunning()) {
            super.cancel();
            super.removeAllUpdateListeners();
        }
    }
}
