/*
 * Draws a circular progress ring: a translucent white full circle as the track, with a solid white
 * arc over it whose sweep follows a progress value between 0 and 1. Every constructor runs init,
 * which builds both paints with the same 2 dp stroke. onDraw sizes the ring from the view bounds,
 * and setProgress clamps the value and requests a redraw.
 */
package com.meituan.longcat.android.common.view.inputpanel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class CircleProgressView extends View {

    /**
     * 画笔
     */
    private Paint redPaint;

    /**
     * Paints the progress arc in opaque white, while redPaint paints the translucent full-circle
     * track beneath it.
     */
    private Paint grayPaint;
    /**
     * 进度
     */
    private float progress = 0;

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

    /**
     * dp转为px
     */
    private float dp2px(Context context, float dpValue) {
        // Example: 2 dp on a screen with density 3 gives a 6 px stroke.
        final float scale = context.getResources().getDisplayMetrics().density;
        return dpValue * scale;
    }

    /**
     * 初始化
     */
    private void init(Context context) {
        //define the width the stroke
        float strokeWidth = dp2px(context, 2);
        redPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        redPaint.setStyle(Paint.Style.STROKE);
        redPaint.setColor(0x33ffffff);
        redPaint.setStrokeWidth(strokeWidth);
        grayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        grayPaint.setStyle(Paint.Style.STROKE);
        grayPaint.setColor(Color.WHITE);
        grayPaint.setStrokeWidth(strokeWidth);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Reading the stroke from redPaint is enough because init gives both paints the same
        // width.
        float width = redPaint.getStrokeWidth();
        //get the minimum from width and height in the view
        float min = Math.min(getWidth(), getHeight());
        //b should in view
        float b = (min - width) / 2f;
        //get the center of the width
        float centerX = getWidth() / 2f;
        //get the center of the height
        float centerY = getHeight() / 2f;
        // The radius subtracts the stroke width so the stroke, centred on the circle path, stays
        // inside the shorter side; e.g. a 100x80 px view with a 4 px stroke gives radius 38
        // centred at (50, 40).
        canvas.drawCircle(centerX, centerY, b, redPaint);
        // The arc starts at -90 degrees (twelve o'clock) and sweeps clockwise; progress 0.25
        // sweeps 90 degrees to three o'clock.
        canvas.drawArc(centerX - b, centerY - b, centerX + b, centerY + b, -90, 360 * progress, false, grayPaint);
    }

    public void setProgress(float progress) {
        // Clamps to [0, 1], so -0.5 becomes 0 and 1.5 becomes 1, keeping the sweep within one full
        // turn.
        if (progress < 0) {
            progress = 0;
        }
        this.progress = progress > 1 ? 1 : progress;
        // invalidate schedules onDraw so the new sweep is drawn.
        invalidate();
    }
}
