// Stand-in for com.google.android.material.motion.b_2, an R8-merged helper of the shipped app: the
// animator update listeners of NeoHybrid's loading spinner and the skeleton shimmer, picked by id.
package com.google.android.material.motion;

import android.animation.ValueAnimator;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public final class b_2 implements ValueAnimator.AnimatorUpdateListener {
    public final Object target;
    public final int id;

    public b_2(Object target, int id) {
        this.target = target;
        this.id = id;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        switch (id) {
            case 3:
                // The spinner steps through ten positions a turn (the animator gives 0..9).
                ((ImageView) target).setRotation(((Integer) animation.getAnimatedValue()) * 36f);
                break;
            case 6:
                // The shimmer redraws at the animator's new fraction.
                ((Drawable) target).invalidateSelf();
                break;
            default:
                break;
        }
    }
}
