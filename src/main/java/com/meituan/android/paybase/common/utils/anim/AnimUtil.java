/*
 * Animates views through ValueAnimator. The height helpers write a new layoutParams.height and
 * request layout on each frame, skipping frames while the view is GONE, and the shake helper
 * chains seven horizontal translation steps. The height helpers measure the view once up front and
 * return null for a null view. Otherwise they start the animator at once and return it, so callers
 * can cancel it or add listeners.
 */
package com.meituan.android.paybase.common.utils.anim;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.view.View;
import android.widget.FrameLayout;

import com.meituan.android.paybase.utils.CashAmountArithUtils;

public final class AnimUtil {

    //标准的shake偏移量
    public static final float[] SHAKE_AMPLITUDES = {-14f, 28f, -19f, 10f, -8f, 6f, -3f};
    /**
     * Gives each step's starting offset as a fraction of the view width; each entry equals the
     * previous entry plus the previous amplitude divided by 56, so every step starts exactly where
     * the last one ended.
     */
    public static final float[] SHAKE_FRACTIONS = {0.0F, -0.25F, 0.25F, -0.08928572F, 0.08928572F, -0.05357143F, 0.05357143F};

    /**
     * 按测量高度做高度动画, 时长固定为300ms, 动画值为1时高度恢复为WRAP_CONTENT
     * @param view 需要做动画的视图
     * @param widthPrefer 测量用的宽度MeasureSpec
     * @param heightPrefer 测量用的高度MeasureSpec
     * @param listener 动画监听器
     * @param pValues 相对测量高度的比例
     * @return 操作动画的接口, 可以在动画执行期间对其进行操作
     */
    public static Animator animateMeasuredHeight(final View view, final int widthPrefer, final int heightPrefer, Animator.AnimatorListener listener, float... pValues) {
        if (null == view) {
            return null;
        }
        // The height is measured only once here, so later content changes do not move the target
        // height.
        view.measure(widthPrefer, heightPrefer);
        final int measuredHeight = view.getMeasuredHeight();
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(pValues);
        valueAnimator.setDuration(300);
        valueAnimator.addUpdateListener(animatedValue -> {
            if (view.getVisibility() != View.GONE) {
                // For example, a measured height of 200 and an animated value of 0.5 give a height
                // of 100; the view must already have layout params or this line throws
                // NullPointerException.
                view.getLayoutParams().height = (int) (measuredHeight * ((float) animatedValue.getAnimatedValue()));
                // Only a frame whose value equals 1 switches to WRAP_CONTENT, so pValues that end
                // below or above 1 leave a fixed pixel height.
                if (CashAmountArithUtils.compare(((float) animatedValue.getAnimatedValue()), (1d)) == 0) {
                    view.getLayoutParams().height = FrameLayout.LayoutParams.WRAP_CONTENT;
                }
                view.requestLayout();
            }
        });

        if (null != listener) {
            valueAnimator.addListener(listener);
        }
        valueAnimator.start();
        return valueAnimator;
    }

    public static Animator animateViewHeight(final View view, int duration,final int height) {
        if (null == view) {
            return null;
        }
        // UNSPECIFIED specs measure the natural height free of parent limits, and the animation
        // runs from that height, not from the current laid-out height, to the target pixel height.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        ValueAnimator valueAnimator = ValueAnimator.ofInt(view.getMeasuredHeight(),height);
        valueAnimator.setDuration(duration);
        valueAnimator.addUpdateListener(animatedValue -> {
            if (view.getVisibility() != View.GONE) {
                view.getLayoutParams().height = (int) (animatedValue.getAnimatedValue());
                view.requestLayout();
            }
        });

        valueAnimator.start();
        return valueAnimator;
    }

    /**
     * Uses the same scaling as animateMeasuredHeight but with unconstrained measuring, a
     * caller-chosen duration and no WRAP_CONTENT reset, so the last frame leaves a fixed pixel
     * height.
     */
    public static Animator animateHeightWithDuration(final View view, int duration, Animator.AnimatorListener listener, float... pValues) {

        if (null == view) {
            return null;
        }
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        final int measuredHeight = view.getMeasuredHeight();
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(pValues);
        valueAnimator.setDuration(duration);
        valueAnimator.addUpdateListener(animatedValue -> {
            if (view.getVisibility() != View.GONE) {
                view.getLayoutParams().height = (int) (measuredHeight * ((float) animatedValue.getAnimatedValue()));
                view.requestLayout();
            }
        });

        if (null != listener) {
            valueAnimator.addListener(listener);
        }
        valueAnimator.start();
        return valueAnimator;
    }

    /**
     * 播放shake动画
     * @param view 需要做动画的视图
     */
    public static void playShakeAnimation(final View view) {
        // The step durations are 100, 100, 60, 60, 40, 40 and 20 ms, 420 ms in all, so the swings
        // speed up toward the end.
        final int totalShakeCount = 7;
        ValueAnimator[] animator = new ValueAnimator[totalShakeCount];
        for (int i = 0; i < totalShakeCount; i++) {
            animator[i] = ValueAnimator.ofFloat(0, 1);
            switch (i) {
                case 0:
                case 1:
                    animator[i].setDuration(100);
                    break;
                case 2:
                case 3:
                    animator[i].setDuration(60);
                    break;
                case 4:
                case 5:
                    animator[i].setDuration(40);
                    break;
                case 6:
                    animator[i].setDuration(20);
                    break;
                default:
                    break;
            }
            final int index = i;
            animator[i].addUpdateListener(animatedValue -> {
                float fraction = ((Float) animatedValue.getAnimatedValue()).floatValue();
                // For a width of 280 the divisor is 56. Step 1 at fraction 1 gives 280*28/56 =
                // 140, plus a base of 280*-0.25 = -70, for 70. The amplitudes sum to 0 and step 6
                // ends at 15-15 = 0, returning the view to its start.
                float translationX = fraction * view.getWidth() * SHAKE_AMPLITUDES[index] / (totalShakeCount * 8f);
                view.setTranslationX(translationX + view.getWidth() * SHAKE_FRACTIONS[index]);
            });
        }

        AnimatorSet animatorSet = new AnimatorSet();
        // The width is read on every frame, so a resize during the shake rescales the remaining
        // offsets.
        animatorSet.playSequentially(animator);
        animatorSet.start();
    }
}
