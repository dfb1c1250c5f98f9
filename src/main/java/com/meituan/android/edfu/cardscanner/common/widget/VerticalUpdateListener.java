/*
 * Copies each animated value into an AnimationView's lineOffset and wraps it to 0 at the rect's
 * height, which is 300 for top 100 and bottom 400, then redraws. Both rect and view must be set
 * first.
 */
package com.meituan.android.edfu.cardscanner.common.widget;

import android.animation.ValueAnimator;
import android.graphics.Rect;

class VerticalUpdateListener implements android.animation.ValueAnimator.AnimatorUpdateListener
{

    @Override
    public final void onAnimationUpdate(ValueAnimator animator)
    {
        view.lineOffset = (Integer)animator.getAnimatedValue();
        AnimationView pscrollQRCode = view;
        if(pscrollQRCode.lineOffset >= rect.bottom - rect.top)
            pscrollQRCode.lineOffset = 0;
        pscrollQRCode.invalidate();
    }

    public Rect rect;
    public AnimationView view;

}
