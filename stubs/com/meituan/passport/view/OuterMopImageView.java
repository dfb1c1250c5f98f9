// Stand-in for the passport SDK's header image of the outer one-key login page, with its breathing animation.
package com.meituan.passport.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class OuterMopImageView extends AppCompatImageView {
    /** Scales the image gently up and back, over and over, once started. */
    public final ValueAnimator animator;

    public OuterMopImageView(Context context) {
        this(context, null);
    }

    public OuterMopImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        animator = ObjectAnimator.ofFloat(this, "scaleX", 1f, 1.05f, 1f);
        animator.addUpdateListener(a -> setScaleY(getScaleX()));
        animator.setDuration(2000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
    }
}
