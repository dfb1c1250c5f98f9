/*
 * Draws a polyline progressively from one end. The constructor picks a direction by whether the
 * config's point equals the line's first or last point. It then animates a value from 0 to that
 * direction and feeds it to the polyline as its displayed part, with text shown at the end.
 * Listener events go to the config's listener as in the other animators, and a cancel while
 * running removes the update listener.
 */
package com.sankuai.meituan.mapsdk.mt.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

import com.sankuai.meituan.mapsdk.maps.interfaces.IPolyline;
import com.sankuai.meituan.mapsdk.maps.model.animation.Animation;
import com.sankuai.meituan.mapsdk.maps.model.animation.EmergeAnimation;
import com.sankuai.meituan.mapsdk.mt.overlay.MTPolyline;

public class MTEmergeAnimator extends ValueAnimator {

    public IPolyline polyline;

    public EmergeAnimation animation;

    // 动画方向
    public float direction = 0;

    /**
     * 线的发射动画
     *
     * @param polyline：  属性对象
     * @param animation： 动画配置
     */
    public MTEmergeAnimator(IPolyline polyline, EmergeAnimation animation) {

        this.polyline = polyline;
        this.animation = animation;

        setDuration(animation.duration);
        setRepeatCount(0);
        setInterpolator(animation.interpolator);
        setRepeatMode(animation.repeatMode == Animation.RepeatMode.RESTART ? ValueAnimator.RESTART : ValueAnimator.REVERSE);

        addListener(new AnimatorListenerAdapter() {

            @Override
            public final void onAnimationCancel(Animator animator) {

                Animation.AnimationListener animationListener = animation.listener;
                if (animationListener != null) {
                    animationListener.onAnimationCancel(animator);
                }
            }

            @Override
            public final void onAnimationEnd(Animator animator) {

                Animation.AnimationListener animationListener = animation.listener;
                if (animationListener != null) {
                    animationListener.onAnimationEnd();
                }
            }

            @Override
            public final void onAnimationStart(Animator animator) {

                Animation.AnimationListener animationListener = animation.listener;
                if (animationListener != null) {
                    animationListener.onAnimationStart();
                }
            }
        });

        addUpdateListener(new AnimatorUpdateListener() {

            @Override
            public final void onAnimationUpdate(ValueAnimator valueAnimator) {

                // 方向不存在，则不执行发射动画
                if (direction != 0 && polyline != null) {

                    // The value runs from 0 toward direction: 0 to 1 when starting at the first
                    // point, 0 to -1 when starting at the last. The polyline must be an
                    // MTPolyline, or the casts below throw. Text shows only when the value has
                    // reached direction.
                    float displayPart = (float) valueAnimator.getAnimatedValue();
                    ((MTPolyline) polyline).setDisplayPart(displayPart, false);
                    ((MTPolyline) polyline).setTextVisibility(displayPart == direction);
                }

                Animation.AnimationListener animationListener = animation.listener;
                if (animationListener != null) {
                    animationListener.onAnimationUpdate(valueAnimator);
                }
            }
        });

        // 方向不存在，则不执行发射动画
        if (polyline.getPoints() != null && !polyline.getPoints().isEmpty() && this.animation.latLng != null) {

            // The first point is tested first, so a closed line whose two ends both equal the
            // config's point animates with direction 1.
            if (polyline.getPoints().get(0).equals(this.animation.latLng)) {
                direction = 1;
            } else if (polyline.getPoints().get(polyline.getPoints().size() - 1).equals(this.animation.latLng)) {
                direction = -1;
            }
        }

        // Example: if the config's point equals the line's last point, direction is -1 and the
        // value runs from 0f to -1f over the duration. With no match it runs from 0f to 0f, and
        // updates leave the polyline untouched. Direction is set after the listeners are added,
        // which works because they read the field only on updates.
        setObjectValues(0.0f, direction);
    }

    @Override
    public final void start() {
        super.start();
    }

    @Override
    public final void cancel() {

        if (!isRunning()) {
            return;
        }

        super.cancel();
        super.removeAllUpdateListeners();
    }
}
