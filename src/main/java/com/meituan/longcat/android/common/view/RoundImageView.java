/*
 * Shows an image clipped to a rounded rectangle, with an optional stroke border drawn on top.
 * Radius, border width, border colour and the border switch come from riv_ attributes, with the
 * field values as defaults. onSizeChanged keeps the clip bounds equal to the view size. onDraw
 * clips, draws the image, then strokes the border inside that same clip.
 */
package com.meituan.longcat.android.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.meituan.longcat.android.R;

/**
 * 圆角边框图片
 */

public class RoundImageView extends AppCompatImageView {
    public Path clipPath;
    public RectF bounds;
    public Paint borderPaint;

    public int borderWidth = 1; // 边框宽度
    public int borderColor = 0xfff0f0f0; // 边框颜色
    public int radius = 0; // 圆角半径
    public boolean hasBorder = true; // 是否需要边框
    public RectF borderRect;

    public RoundImageView(Context context) {
        super(context);
        init(context, null, 0);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public final void init(Context context, AttributeSet attrs, int defStyle) {
        // 获取自定义属性
        TypedArray a = context.obtainStyledAttributes(
                attrs, R.styleable.RoundImageView, 0, 0);

        // With null attrs, as from the one-argument constructor, each value falls back to the
        // field's initial value unless the theme supplies it.
        borderWidth = a.getDimensionPixelSize(R.styleable.RoundImageView_riv_borderWidth, borderWidth);
        borderColor = a.getColor(R.styleable.RoundImageView_riv_borderColor, borderColor);
        radius = a.getDimensionPixelSize(R.styleable.RoundImageView_riv_radius, radius);
        hasBorder = a.getBoolean(R.styleable.RoundImageView_riv_hasBorder, hasBorder);

        a.recycle();

        // 初始化绘图对象
        clipPath = new Path();
        bounds = new RectF();
        borderRect = new RectF();
        borderPaint = new Paint();
    }

    @Override
    public final void onDraw(Canvas canvas) {

        // 1. 保存画布状态
        int saveCount = canvas.save();

        // 2. 绘制圆角裁剪区域
        clipPath.reset();
        clipPath.addRoundRect(bounds, radius, radius, Path.Direction.CW);
        // The clip also applies to the border and is undone by restoreToCount at the end of
        // onDraw.
        canvas.clipPath(clipPath);

        // 3. 绘制图片内容
        super.onDraw(canvas);

        // 4. 绘制边框
        if (hasBorder) {
            // A stroke is centred on its path, so insetting by half the width keeps the whole
            // border inside the clip. A 4 px border is drawn on a rectangle 2 px in from each
            // edge.
            borderRect.left = bounds.left + borderWidth / 2f;
            borderRect.top = bounds.top + borderWidth / 2f;
            borderRect.right = bounds.right - borderWidth / 2f;
            borderRect.bottom = bounds.bottom - borderWidth / 2f;

            borderPaint.setColor(borderColor);
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setStrokeWidth(borderWidth);

            canvas.drawRoundRect(
                    borderRect,
                    radius,
                    radius,
                    borderPaint
            );
        }

        // 5. 恢复画布状态
        canvas.restoreToCount(saveCount);
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw || h != oldh) {
            // The clip rectangle starts at 0,0 and spans the full width and height, ignoring
            // padding.
            bounds.left = 0;
            bounds.top = 0;
            bounds.bottom = h;
            bounds.right = w;
        }
    }

    public void setHasBorder(boolean hasBorder) {
        this.hasBorder = hasBorder;
        invalidate(); // 触发重绘
    }

    public void setRadius(int radius) {
        this.radius = radius;
        invalidate();
    }
}
