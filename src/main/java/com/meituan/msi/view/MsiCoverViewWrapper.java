package com.meituan.msi.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

/**
 * FrameLayout that paints its own background color and border, clips its children to rounded
 * corners, and swallows presses that fall in the cut-off corners. Touch handling and drawing share
 * borderRadius, so presses are rejected in exactly the area the clip removes. The setters only
 * store values and do not request a redraw.
 */
public class MsiCoverViewWrapper extends FrameLayout {

    public Paint borderPaint;
    public float borderWidth;
    public float borderRadius;
    public int bgColor;

    public MsiCoverViewWrapper(@NonNull Context context) {
        super(context);
        borderPaint = new Paint();
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);
        // A ViewGroup skips its own draw pass by default, so this flag is cleared to make the draw
        // override run.
        setWillNotDraw(false);
    }

    /**
     * 区分按下事件是否在圆角裁剪以外，以外的直接消费
     */
    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            boolean inEvent = true;
            float x = ev.getX();
            float y = ev.getY();
            float biggerR = borderRadius;
            if (borderRadius > 0) {
                double bigR2 = Math.pow(biggerR, 2);
                float w = getWidth();
                float h = getHeight();

                if (x < biggerR) {
                    // Left edge: above the top corner the point is tested against the top-left
                    // circle centered at (r, r), and below the bottom corner against the
                    // bottom-left circle. With r = 20, a press at (2, 2) gives 324 + 324 = 648 >
                    // 400 and is outside, while (10, 10) gives 200 and is inside.
                    inEvent = y >= biggerR ? (y <= h - biggerR ? true : Math.pow(y - (h - biggerR), 2) + Math.pow(biggerR - x, 2) <= bigR2)
                            : Math.pow(biggerR - y, 2) + Math.pow(biggerR - x, 2) <= bigR2;
                } else if (x > w - biggerR) {
                    // Right edge mirrors the left, with corner centers at x = w - r; x + r - w is
                    // the horizontal distance to that center.
                    inEvent = y < biggerR ? Math.pow(biggerR - y, 2) + Math.pow(x + biggerR - w, 2) <= bigR2
                            : (y <= h - biggerR || Math.pow(y - (h - biggerR), 2) + Math.pow(x + biggerR - w, 2) <= bigR2);
                }
            }
            if (!inEvent) {
                // Returning true consumes the press, so neither the children nor the normal
                // dispatch see it.
                return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 先按圆角裁剪并绘制背景和边框，再在边框以内的裁剪区域中绘制子内容
     */
    @Override
    public final void draw(Canvas canvas) {
        boolean rounded = borderRadius > 0;
        if (rounded) {
            canvas.save();
            Path bgRect = new Path();
            bgRect.addRoundRect(new RectF(0, 0, getWidth(), getHeight()),
                    borderRadius, borderRadius, Path.Direction.CW);
            canvas.clipPath(bgRect);
        }
        if (bgColor != Color.TRANSPARENT) {
            canvas.drawColor(bgColor);
        }
        boolean borderProcessed = false;
        if (borderWidth > 0) {
            borderProcessed = true;
            //绘制边框
            float subW = borderWidth / 2;
            // The stroke is centered on its path, so insetting the rectangle by half the width
            // keeps the whole border inside the view.
            RectF bgRect = new RectF(subW, subW, getWidth() - subW, getHeight() - subW);
            canvas.drawRoundRect(bgRect, borderRadius, borderRadius, borderPaint);

            if (rounded) {
                canvas.restore();
            }
            // 裁剪到边框以内的区域
            canvas.save();
            Path path = new Path();
            float tmpBorderRadius = 0;
            // The inner clip radius is the outer radius minus the border width, or square when
            // that is not positive. For radius 16 and width 4 it is 12, and for radius 3 and width
            // 4 it is 0.
            if (borderRadius > 0 && (borderRadius - borderWidth) > 0) {
                tmpBorderRadius = (borderRadius - borderWidth);
            }
            RectF outerRect = new RectF(borderWidth, borderWidth, getWidth() - borderWidth, getHeight() - borderWidth);
            path.addRoundRect(outerRect, tmpBorderRadius, tmpBorderRadius, Path.Direction.CW);
            canvas.clipPath(path);
        }

        super.draw(canvas);

        // Saves and restores stay balanced: a rounded view with a border restores its first save
        // above and the second here, and each other case does one save and one restore.
        if (rounded || borderProcessed) {
            canvas.restore();
        }
    }

    public final void setBorderWidth(float value) {
        borderWidth = value;
        borderPaint.setStrokeWidth(value);
    }

    public final void setBgColor(int color) {
        bgColor = color;
    }

    public final void setBorderColor(int borderColor) {
        borderPaint.setColor(borderColor);
    }

    public final void setBorderRadius(float value) {
        borderRadius = value;
    }

    /**
     * Returns null here, and since the method is not final a subclass can return its own content
     * view.
     */
    public View getContent() {
        return null;
    }

    public void setFixed(boolean fix) {
        // 默认空实现
    }

    @Override
    public void setWillNotDraw(boolean willNotDraw) {
        super.setWillNotDraw(willNotDraw);
    }
}
