/*
 * Plays a Lottie animation clipped to rounded corners, with an optional anti-aliased stroke
 * border. The single constructor reads rlv_ attributes, defaulting the radius to 16 dp and the
 * border width to 1 px. onSizeChanged keeps bounds equal to the view. onDraw clips when the radius
 * is positive, draws the animation, then strokes the border.
 */
package com.meituan.longcat.android.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.airbnb.lottie.LottieAnimationView;
import com.meituan.longcat.android.R;

public class RoundedLottieView extends LottieAnimationView {

    public Paint borderPaint;
    public RectF bounds;
    public RectF borderRect;
    public Path clipPath;

    public int borderWidth = 1;
    public int borderColor = Color.LTGRAY;
    public int radius = 0;
    public boolean hasBorder = true;

    public RoundedLottieView(Context context) {
        super(context);
        // Clears the skip-drawing flag so that onDraw is called for this view.
        setWillNotDraw(false);

        // attrs is null and no default style is given, so only theme values can make hasValue
        // true; otherwise the defaults below apply.
        TypedArray a = context.obtainStyledAttributes(null, R.styleable.RoundedLottieView, 0, 0);

        if (a.hasValue(R.styleable.RoundedLottieView_rlv_borderWidth)) {
            borderWidth = a.getDimensionPixelSize(R.styleable.RoundedLottieView_rlv_borderWidth, borderWidth);
        } else {
            borderWidth = 1;
        }
        if (a.hasValue(R.styleable.RoundedLottieView_rlv_borderColor)) {
            borderColor = a.getColor(R.styleable.RoundedLottieView_rlv_borderColor, borderColor);
        }
        if (a.hasValue(R.styleable.RoundedLottieView_rlv_radius)) {
            radius = a.getDimensionPixelSize(R.styleable.RoundedLottieView_rlv_radius, radius);
        } else {
            // This is 16 dp rounded to the nearest pixel; at density 3 it is 48.5, truncated to
            // 48.
            radius = (int) (16 * getContext().getResources().getDisplayMetrics().density + 0.5f);
        }
        if (a.hasValue(R.styleable.RoundedLottieView_rlv_hasBorder)) {
            hasBorder = a.getBoolean(R.styleable.RoundedLottieView_rlv_hasBorder, hasBorder);
        }
        a.recycle();

        // 初始化绘制工具
        clipPath = new Path();
        bounds = new RectF();
        borderRect = new RectF();

        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setStyle(Paint.Style.STROKE);
        // Stroke width and colour are set only here, so later changes to borderWidth or
        // borderColor do not reach the paint.
        borderPaint.setStrokeWidth(borderWidth);
        borderPaint.setColor(borderColor);
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw || h != oldh) {
            bounds.set(0, 0, w, h);
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // A radius of 0 skips clipping entirely.
        if (radius > 0) {
            clipPath.reset();
            clipPath.addRoundRect(bounds, radius, radius, Path.Direction.CW);
            canvas.clipPath(clipPath);
        }
        super.onDraw(canvas);

        // The half-width inset keeps the centred stroke inside bounds; a 2 px border sits 1 px in
        // from each edge.
        if (hasBorder && borderWidth > 0) {
            borderRect.set(
                    bounds.left + borderWidth / 2f,
                    bounds.top + borderWidth / 2f,
                    bounds.right - borderWidth / 2f,
                    bounds.bottom - borderWidth / 2f
            );
            canvas.drawRoundRect(borderRect, radius, radius, borderPaint);
        }
    }

    /**
     * 设置是否绘制边框
     */
    public void setHasBorder(boolean hasBorder) {
        this.hasBorder = hasBorder;
        invalidate();
    }

    /**
     * 设置圆角
     */
    public void setRadius(int radius) {
        this.radius = radius;
        invalidate();
    }
}
