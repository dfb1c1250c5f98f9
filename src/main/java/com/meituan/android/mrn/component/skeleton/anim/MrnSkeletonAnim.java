/*
 * Base for skeleton placeholder animations: the constructor stores the view, asks the subclass for
 * its animator and forwards every frame to onUpdate, while start and stop drive that single
 * animator.
 */
package com.meituan.android.mrn.component.skeleton.anim;

import android.animation.ValueAnimator;
import android.view.View;

public abstract class MrnSkeletonAnim {

    public ValueAnimator mAnimator;

    public View mView;

    public MrnSkeletonAnim(View view) {
        mView = view;
        // Runs inside the constructor, before subclass field initializers, so createAnimator must
        // not depend on subclass fields.
        mAnimator = createAnimator();
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                onUpdate(animation);
            }
        });
    }

    public abstract ValueAnimator createAnimator();

    public abstract void onUpdate(ValueAnimator animation);

    public final void start() {
        if (mAnimator != null && !mAnimator.isRunning()) {
            mAnimator.setStartDelay(0);
            mAnimator.start();
        }
    }

    public final void stop() {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
    }
}
