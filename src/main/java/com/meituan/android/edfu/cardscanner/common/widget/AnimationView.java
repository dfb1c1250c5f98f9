/*
 * Draws a vertical line that sweeps horizontally across a rect supplied by setRect. onDraw lazily
 * starts an endless 4-second ValueAnimator over the rect's width. Each update stores the offset in
 * lineOffset and invalidates, so the line is redrawn at rect.left plus that offset. Nothing is
 * drawn while rect is null. stopAnimator, run on detach or when restartPending is set, clears the
 * animator so the next draw builds a fresh one from the current rect.
 */
package com.meituan.android.edfu.cardscanner.common.widget;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

public final class AnimationView extends View {

    public Rect rect;
    public int lineOffset;
    public ValueAnimator animator;
    /**
     * When set, the next onDraw stops the current animator so that a new one is built in the same
     * draw.
     */
    public boolean restartPending;
    /**
     * Makes onDraw create the animator only once until stopAnimator resets it.
     */
    public boolean animatorStarted;

    public AnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    @SuppressLint("DrawAllocation")
    public final void onDraw(Canvas canvas){
        final Rect rect = this.rect;
        if(rect == null){
            return;
        }
        if(rect != null){
            if(restartPending){
                this.stopAnimator();
            }
            if(!animatorStarted){
                // Animates from 0 to the rect width, so a rect from left 100 to right 700 sweeps
                // offsets 0 through 600, repeating forever because the repeat count is -1.
                this.animator = ValueAnimator.ofInt(0, rect.right - rect.left);
                ValueAnimator valueAnimator = this.animator;
                valueAnimator.setDuration(4000L);
                valueAnimator.setRepeatCount(-1);
                valueAnimator.setRepeatMode(ValueAnimator.RESTART);
                valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener(){

                    @Override
                    public final void onAnimationUpdate(ValueAnimator animation) {
                        lineOffset = (Integer) animation.getAnimatedValue();
                        // wrap the scan line back to the start once it passes the rect width
                        if (lineOffset >= rect.right - rect.left) {
                            lineOffset = 0;
                        }
                        invalidate();
                    }
                });
                valueAnimator.start();
                this.animatorStarted = true;
            }
        }
        canvas.getWidth();
        canvas.getHeight();
        // The line runs from top to bottom at x = left + offset, so with left 100 and offset 250
        // it is drawn at x = 350, using a default Paint built for each frame.
        canvas.drawLine(rect.left + lineOffset, rect.top, rect.left + lineOffset, rect.bottom, new Paint());
    }

    public void setCornerColor(int i){}
    public void setEnableDrawCorner(boolean flag){}

    public void setBorderEnable(boolean flag){}

    /**
     * Takes effect on the next draw, but a running animator keeps its old width until stopAnimator
     * runs.
     */
    public void setRect(Rect rect){
        this.rect = rect;
    }

    public void setBorderColor(int i){}

    public final void stopAnimator(){
        ValueAnimator valueAnimator = this.animator;
        if(valueAnimator == null){
            return;
        }
        valueAnimator.cancel();
        this.animator.end();
        // Nulling the reference and clearing both flags makes the next onDraw rebuild the animator
        // from the current rect.
        this.animator = null;
        this.restartPending = false;
        this.animatorStarted = false;
    }

    @Override
    public final void invalidate(){
        super.invalidate();
    }

    @Override
    public final void onDetachedFromWindow(){
        super.onDetachedFromWindow();
        // Stopping on detach keeps the endless animator from invalidating a view that is no longer
        // attached.
        this.stopAnimator();
    }

}
