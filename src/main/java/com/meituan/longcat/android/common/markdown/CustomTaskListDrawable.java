/*
 * Draws a square task-list checkbox whose look follows the drawable state: a rounded filled box
 * with a border, plus a check mark while state_checked is present. isStateful returning true makes
 * the host pass state sets to onStateChange, which updates isChecked and invalidates only when the
 * value changes. setBounds pins the drawable to a sizePx square at the requested top-left corner,
 * so draw can lay out the check mark as fractions of sizePx. Alpha and color filter are applied to
 * all three paints together.
 */
package com.meituan.longcat.android.common.markdown;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 自定义任务列表的复选框Drawable
 * 
 */
public class CustomTaskListDrawable extends Drawable {

    private final Paint borderPaint;
    private final Paint fillPaint;
    private final Paint checkPaint;
    
    private final int sizePx;
    private final float borderWidthPx;
    private final float cornerRadiusPx;
    
    private boolean isChecked = false;
    
    private final RectF rectF = new RectF();
    private final Path checkPath = new Path();

    public CustomTaskListDrawable(int borderColor, int fillColor, int checkColor, 
                                  int sizePx, float borderWidthPx, float cornerRadiusPx) {
        this.sizePx = sizePx;
        this.borderWidthPx = borderWidthPx;
        this.cornerRadiusPx = cornerRadiusPx;
        
        // 边框画笔
        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(borderWidthPx);
        borderPaint.setColor(borderColor);
        
        // 填充画笔
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(fillColor);
        
        // 对勾画笔
        checkPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        checkPaint.setStyle(Paint.Style.STROKE);
        // The mark's stroke is 9% of the box size, for example 1.8 px on a 20 px box, so it scales
        // with the checkbox.
        checkPaint.setStrokeWidth(sizePx * 0.09f);
        checkPaint.setStrokeCap(Paint.Cap.ROUND);
        checkPaint.setStrokeJoin(Paint.Join.ROUND);
        checkPaint.setColor(checkColor);
    }


    @Override
    public void draw(@NonNull Canvas canvas) {
        Rect bounds = getBounds();
        // Insetting by half the border width keeps the centered stroke inside the bounds.
        float inset = borderWidthPx / 2f;
        
        // 绘制矩形背景和边框
        rectF.set(bounds.left + inset, bounds.top + inset, 
                  bounds.right - inset, bounds.bottom - inset);
        // Fill first, then the border on the same rect, so the border stays visible over the
        // fill's edge.
        canvas.drawRoundRect(rectF, cornerRadiusPx, cornerRadiusPx, fillPaint);
        canvas.drawRoundRect(rectF, cornerRadiusPx, cornerRadiusPx, borderPaint);
        
        // 如果选中，绘制对勾
        if (isChecked) {
            // Points are fractions of sizePx from the top-left corner; for a 20 px box the mark
            // runs from (5.6, 10) down to (8.8, 13) and up to (13.6, 7).
            float s = sizePx;
            float ox = bounds.left;
            float oy = bounds.top;
            
            checkPath.reset();
            checkPath.moveTo(ox + s * 0.28f, oy + s * 0.5f);
            checkPath.lineTo(ox + s * 0.44f, oy + s * 0.65f);
            checkPath.lineTo(ox + s * 0.68f, oy + s * 0.35f);
            
            canvas.drawPath(checkPath, checkPaint);
        }
    }


    @Override
    public boolean onStateChange(int[] stateSet) {
        boolean newChecked = false;
        // A null state set counts as unchecked.
        if (stateSet != null) {
            for (int state : stateSet) {
                if (state == android.R.attr.state_checked) {
                    newChecked = true;
                    break;
                }
            }
        }
        
        // Returning true only on an actual change tells the caller a redraw is needed; a repeated
        // identical state does nothing.
        if (newChecked != isChecked) {
            isChecked = newChecked;
            invalidateSelf();
            return true;
        }
        return false;
    }

    @Override
    public void setAlpha(int alpha) {
        borderPaint.setAlpha(alpha);
        fillPaint.setAlpha(alpha);
        checkPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        borderPaint.setColorFilter(colorFilter);
        fillPaint.setColorFilter(colorFilter);
        checkPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Reported as translucent since the anti-aliased rounded corners and any alpha leave
        // pixels partly see-through.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public boolean isStateful() {
        return true;
    }

    /**
     * 设置自定义大小，确保Drawable按照指定大小绘制
     */
    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        // 强制使用我们定义的大小
        super.setBounds(left, top, left + sizePx, top + sizePx);
    }
}
