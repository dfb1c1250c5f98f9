/*
 * Circular progress ring: a faint full circle with a solid arc on top that grows clockwise from
 * the top as progress goes from 0 to 1. Both paints share a 2 dp stroke set in init. setProgress
 * clamps the value and triggers a redraw.
 */
package com.meituan.longcat.android.common.view.inputpanel.subview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class CircleProgressView extends View {
    private Paint redPaint;  // 半透明白色底圈
    private Paint grayPaint; // 白色进度描边
    private float progress = 0;  // 当前进度（0 ~ 1）

    public CircleProgressView(Context context) {
        super(context);
        init(context);
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CircleProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    // 简单的 dp 转 px 方法
    private float dp2px(Context context, float dp) {
        // Scales by display density, e.g. 2 dp at density 3 gives 6 px.
        return dp * context.getResources().getDisplayMetrics().density;
    }

    private void init(Context context) {
        // 设置描边宽度为2dp
        float strokeWidthPx = dp2px(context, 2);

        // 半透明白色空心圆
        redPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        redPaint.setStyle(Paint.Style.STROKE);
        redPaint.setColor(0x33FFFFFF);  // 透明度约20%的白色
        redPaint.setStrokeWidth(strokeWidthPx);

        grayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        grayPaint.setStyle(Paint.Style.STROKE);
        grayPaint.setColor(0xFFFFFFFF);  // 完全不透明白色
        grayPaint.setStrokeWidth(strokeWidthPx);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 画布中心为圆心，直径为控件宽高较小值，留出描边空间
        float strokeWidth = redPaint.getStrokeWidth();
        // Subtracting the full stroke keeps it inside the view, since a stroke extends half its
        // width on each side of the path. For example, a 100 by 80 px view with a 6 px stroke gets
        // radius 37, centered at 50, 40.
        float radius = (Math.min(getWidth(), getHeight()) - strokeWidth) / 2;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;

        // 画半透明白色空心圆
        canvas.drawCircle(cx, cy, radius, redPaint);

        // 画白色进度描边
        float left = cx - radius;
        float top = cy - radius;
        float right = cx + radius;
        float bottom = cy + radius;
        // 从顶部开始，顺时针画
        canvas.drawArc(left, top, right, bottom, -90, progress * 360, false, grayPaint);
    }

    /**
     * 设置进度，范围0~1
     */
    public void setProgress(float progress) {
        // Out-of-range values are clamped, e.g. 1.5 becomes 1 and -0.2 becomes 0.
        if (progress < 0) {
            progress = 0;
        } else if (progress > 1) {
            progress = 1;
        }
        this.progress = progress;
        invalidate();
    }
}
