/*
 * Shows PicassoDrawable results in an ImageView. showDrawable may square the drawable, then sets
 * it, applies the loop count, starts it and keeps it in currentDrawable. onStart and onStop use
 * that field to restart or stop the animation with the lifecycle. A failed load shows the error
 * drawable instead.
 */
package com.squareup.picasso;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.request.target.SquaringDrawable;

class DrawableImageViewTarget extends ImageViewTarget<PicassoDrawable> {
    /**
     * The last drawable shown, which is null until the first resource arrives, so both lifecycle
     * hooks check it first.
     */
    public PicassoDrawable currentDrawable;
    public int loopCount;

    public DrawableImageViewTarget(ImageView view, int loopCount) {
        super(view);
        this.loopCount = loopCount;
    }

    @Override
    public final void a(PicassoDrawable drawable) {
        ((ImageView)this.b).setImageDrawable(drawable);
    }

    public final void showDrawable(PicassoDrawable drawable, GlideAnimation<? super PicassoDrawable> animation) {
        if (!drawable.isAnimated()) {
            // A view not yet laid out gives 0/0 = NaN here, and NaN fails the tolerance check
            // below, so nothing is wrapped.
            float targetRatio = (float)((ImageView)this.b).getWidth() / (float)((ImageView)this.b).getHeight();
            float drawableRatio = (float)drawable.getIntrinsicWidth() / (float)drawable.getIntrinsicHeight();
            // square view and square drawable: wrap it so it keeps filling the view
            if (Math.abs(targetRatio - 1.0F) <= 0.05F && Math.abs(drawableRatio - 1.0F) <= 0.05F) {
                android.graphics.drawable.Drawable.ConstantState constantState = drawable.getConstantState();
                // Example: a 100x102 view (ratio about 0.98) showing a 200x200 image passes both
                // 0.05 tolerances, so the image is wrapped at width 100.
                SquaringDrawable.State resultState = new SquaringDrawable.State(constantState, ((ImageView)this.b).getWidth());
                drawable = new SquaringDrawable(resultState, drawable, null);
            }
        }

        // The animation may install the drawable itself; only when there is no animation or it
        // declines is the drawable set directly.
        if (animation == null || !animation.animate(drawable, this)) {
            ((ImageView)this.b).setImageDrawable(drawable);
        }

        // Stored, looped and started after any wrapping, so the lifecycle hooks act on the
        // drawable actually on screen.
        this.currentDrawable = drawable;
        drawable.setLoopCount(this.loopCount);
        drawable.start();
    }

    @Override
    public final void onStart() {
        if (this.currentDrawable != null) {
            this.currentDrawable.start();
        }

    }

    @Override
    public final void onStop() {
        if (this.currentDrawable != null) {
            this.currentDrawable.stop();
        }

    }

    @Override
    public void onResourceReady(PicassoDrawable resource, GlideAnimation<? super PicassoDrawable> animation) {
        this.showDrawable(resource, animation);
    }

    @Override
    public void onLoadFailed(Exception e, Drawable errorDrawable) {
        ((ImageView)this.b).setImageDrawable(errorDrawable);
    }
}
