/*
 * Draws three dots in a row and rotates three shades across them every 300 ms, giving a pulsing
 * loading indicator. While the view is attached, a main-looper handler keeps reposting an
 * AnimationRunnable. Each tick advances frame and requests a redraw, and onDraw picks each dot's
 * colour from frame.
 */
package com.meituan.longcat.android.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;

public class LoadingDotsView extends View {
    public final int[] colors = {0x66000000, 0xCC000000, 0x99000000};
    public final float dotRadius = 3 * getResources().getDisplayMetrics().density;
    public final float dotSpacing = 3 * getResources().getDisplayMetrics().density;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final AnimationRunnable animationRunnable;

    public int frame = 0;

    public LoadingDotsView(Context context) {
        this(context, null);
    }

    public LoadingDotsView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    /**
     * Holds the view only weakly, so a queued callback does not keep the view alive. It stops
     * rescheduling once the view is gone or detached.
     */
    public static class AnimationRunnable implements Runnable {
        public final WeakReference<LoadingDotsView> viewRef;

        public AnimationRunnable(LoadingDotsView view) {
            this.viewRef = new WeakReference<>(view);
        }

        @Override
        public final void run() {
            LoadingDotsView view = viewRef.get();
            if (view != null && view.isAttachedToWindow()) {
                // frame cycles 0, 1, 2, 0 and so on.
                view.frame = (view.frame + 1) % 3;
                view.postInvalidateOnAnimation();
                view.handler.postDelayed(this, 300);
            }
        }
    }

    {
        animationRunnable = new AnimationRunnable(this);
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // 启动循环动画
        handler.removeCallbacks(animationRunnable);
        handler.post(animationRunnable);
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // 停止动画避免内存泄漏
        handler.removeCallbacks(animationRunnable);
    }

    @Override
    public final void onDraw(@NonNull Canvas canvas) {
        super.onDraw(canvas);

        float cy = getHeight() / 2f;
        float totalWidth = 3 * dotRadius * 2 + 2 * dotSpacing;
        float startX = (getWidth() - totalWidth) / 2f;

        for (int i = 0; i < 3; i++) {
            // With frame 1, dots 0, 1 and 2 take colours 1, 2 and 0, so each shade moves one dot
            // to the left per tick.
            paint.setColor(colors[(i + frame) % colors.length]);
            canvas.drawCircle(startX + dotRadius + i * (dotRadius * 2 + dotSpacing),
                    cy,
                    dotRadius,
                    paint);
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The preferred size is three diameters plus two gaps wide and one diameter high. At
        // density 2 that is 3*12 + 2*6 = 48 px by 12 px, which resolveSize then fits to the
        // parent's constraints.
        int width = (int) (3 * dotRadius * 2 + 2 * dotSpacing);
        int height = (int) (2 * dotRadius);
        setMeasuredDimension(
                resolveSize(width, widthMeasureSpec),
                resolveSize(height, heightMeasureSpec)
        );
    }
}
