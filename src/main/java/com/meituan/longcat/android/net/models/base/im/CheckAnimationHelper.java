/*
 * Plays a two-stage animation on two image views passed in by the caller. First a circle fades in
 * and spins one full turn, then a check mark grows and fades in. resetAnimation sets both views to
 * the values the animators start from, and startAnimation chains the stages in one AnimatorSet.
 */
package com.meituan.longcat.android.net.models.base.im;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;

public class CheckAnimationHelper {

    private final ImageView circleView;
    private final ImageView checkView;

    public CheckAnimationHelper(ImageView circleView, ImageView checkView) {
        this.circleView = circleView;
        this.checkView = checkView;
    }

    /**
     * Hides both views, clears the circle's rotation and shrinks the check to zero, matching the
     * start values used in startAnimation.
     */
    public void resetAnimation() {
        circleView.setAlpha(0f);
        circleView.setRotation(0f);

        checkView.setAlpha(0f);
        checkView.setScaleX(0f);
        checkView.setScaleY(0f);
    }

    public void startAnimation() {

        AnimatorSet circleAnimSet = new AnimatorSet();
        ObjectAnimator fadeIn = ObjectAnimator.ofFloat(circleView, "alpha", 0f, 1f);
        fadeIn.setDuration(120);

        ObjectAnimator rotate = ObjectAnimator.ofFloat(circleView, "rotation", 0f, 360f);
        rotate.setDuration(650);
        rotate.setInterpolator(new AccelerateDecelerateInterpolator());

        // The circle stage lasts 120 + 650 = 770 ms: the fade runs first, then the
        // accelerate-decelerate spin.
        circleAnimSet.playSequentially(fadeIn, rotate);

        AnimatorSet checkAnimSet = new AnimatorSet();
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(checkView, "scaleX", 0f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(checkView, "scaleY", 0f, 1f);

        ObjectAnimator fadeInCheck = ObjectAnimator.ofFloat(checkView, "alpha", 0f, 1f);

        checkAnimSet.playTogether(scaleX, scaleY, fadeInCheck);
        // setDuration on the set applies to every child, so scale and fade run together for 600
        // ms, and the whole run takes 770 + 600 = 1370 ms.
        checkAnimSet.setDuration(600);

        AnimatorSet fullAnimSet = new AnimatorSet();
        fullAnimSet.playSequentially(circleAnimSet, checkAnimSet);
        fullAnimSet.start();
    }
}
