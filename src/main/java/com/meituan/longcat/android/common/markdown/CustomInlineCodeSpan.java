/*
 * Draws inline code as text on a rounded pill background that is widened by a horizontal padding
 * on each side. getSize reserves the text width plus both paddings and leaves the font metrics
 * untouched, so the line keeps the surrounding text's height. draw paints the pill centered on the
 * glyphs, then the text shifted right by one padding.
 */
package com.meituan.longcat.android.common.markdown;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 自定义行内代码样式，实现圆角矩形背景
 * 
 */
public class CustomInlineCodeSpan extends ReplacementSpan {

    private final int backgroundColor;
    private final int textColor;
    private final float cornerRadius;
    private final int horizontalPadding;
    private final int backgroundHeight;  // 背景高度

    public CustomInlineCodeSpan(int backgroundColor, int textColor, 
                                float cornerRadius, int horizontalPadding, int backgroundHeight) {
        this.backgroundColor = backgroundColor;
        this.textColor = textColor;
        this.cornerRadius = cornerRadius;
        this.horizontalPadding = horizontalPadding;
        this.backgroundHeight = backgroundHeight;
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end,
                     float x, int top, int y, int bottom, @NonNull Paint paint) {
        // 获取原始画笔颜色
        int originalColor = paint.getColor();
        
        // 计算文本宽度
        float textWidth = paint.measureText(text, start, end);
        
        // 获取字体度量信息
        Paint.FontMetrics fm = paint.getFontMetrics();
        
        // 计算背景矩形 - 高度居中
        float textCenter = y + (fm.descent + fm.ascent) / 2;
        // Ascent is negative, so the midpoint of ascent and descent lies above the baseline: with
        // ascent -28, descent 8 and a 40 px background, the center is y - 10 and the pill spans y
        // - 30 to y + 10, whatever the line's top and bottom are.
        float bgTop = textCenter - backgroundHeight / 2;
        float bgBottom = textCenter + backgroundHeight / 2;
        float bgLeft = x;
        float bgRight = x + textWidth + horizontalPadding * 2;
        
        // 绘制背景
        Paint bgPaint = new Paint();
        bgPaint.setColor(backgroundColor);
        bgPaint.setAntiAlias(true);
        
        RectF bgRect = new RectF(bgLeft, bgTop, bgRight, bgBottom);
        canvas.drawRoundRect(bgRect, cornerRadius, cornerRadius, bgPaint);
        
        // 绘制文本
        paint.setColor(textColor);
        // The text starts one padding in from the pill's left edge; the shared paint's color is
        // switched only for this call and restored right after.
        canvas.drawText(text, start, end, x + horizontalPadding, y, paint);
        
        // 恢复原始画笔颜色
        paint.setColor(originalColor);
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end,
                       @Nullable Paint.FontMetricsInt fm) {
        // 返回文本宽度加上左右内边距
        int textWidth = (int) paint.measureText(text, start, end);
        // The width is truncated to int before both paddings are added, so text measuring 50.7 px
        // with 6 px padding reserves 50 + 12 = 62 px.
        return textWidth + horizontalPadding * 2;
    }
}
