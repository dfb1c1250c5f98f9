// Stand-in for yoda's face mask drawn over the camera preview: the shape's bounds, ring and colours its subclasses draw.
package com.meituan.android.yoda.widget.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import org.json.JSONObject;

import java.lang.ref.WeakReference;

public abstract class CameraFaceMask {
    /** The view the mask is drawn in. */
    public WeakReference<ViewGroup> viewRef;
    public CameraSurfacePreview preview;
    public JSONObject uiConfig;

    /** A tap on the mask's view goes to the listener. */
    public void bindClickListener(View.OnClickListener listener) {
        ViewGroup view = viewRef == null ? null : viewRef.get();
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }

    public abstract void draw(Canvas canvas);

    public abstract void animateSweepTo(float sweep, ValueAnimator.AnimatorUpdateListener updateListener);

    public abstract void animateCompletion(float startSweep, Animator.AnimatorListener listener, ValueAnimator.AnimatorUpdateListener updateListener);

    public abstract void reset();

    public abstract void stop();

    public abstract void updateBounds();

    public abstract void setClickListener(View.OnClickListener clickListener);

    public abstract float getRadius();

    public abstract int getRingColor();

    public abstract void restoreBackgroundColor();

    public abstract void saveBackgroundColor();

    public abstract void setBackgroundColor(int color);

    public abstract float getArcStartRatio();

    public abstract float getCenterXRatio();

    public abstract float getCenterYRatio();

    public abstract float getArcSizeRatio();
}
