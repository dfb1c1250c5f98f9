/*
 * Paints a block quote next to each line it covers: a tinted background across the line and a
 * rounded vertical stripe at the leading edge, with the text indented past the stripe and a gap.
 * The host text layout asks getLeadingMargin for the indent and calls drawLeadingMargin for every
 * line, so the stripe reads as one continuous bar.
 */
package com.meituan.longcat.android.common.markdown;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Layout;
import android.text.style.LeadingMarginSpan;

/**
 * 自定义引用块样式
 * 
 */
public class CustomBlockQuoteSpan implements LeadingMarginSpan {

    private final int stripeColor;
    private final int stripeWidth;
    private final int backgroundColor;
    private final int gapWidth;
    private final Paint stripePaint;
    private final Paint backgroundPaint;
    private final RectF rectF;

    public CustomBlockQuoteSpan(int stripeColor, int stripeWidth, int backgroundColor, int gapWidth) {
        this.stripeColor = stripeColor;
        this.stripeWidth = stripeWidth;
        this.backgroundColor = backgroundColor;
        this.gapWidth = gapWidth;
        
        stripePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        stripePaint.setStyle(Paint.Style.FILL);
        stripePaint.setColor(stripeColor);
        
        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setColor(backgroundColor);
        
        rectF = new RectF();
    }

    @Override
    public int getLeadingMargin(boolean first) {
        // The indent is the same on every line, first or not; for a 4 px stripe and a 12 px gap
        // the text starts 16 px in.
        return stripeWidth + gapWidth;
    }

    @Override
    public void drawLeadingMargin(Canvas c, Paint p, int x, int dir,
                                   int top, int baseline, int bottom,
                                   CharSequence text, int start, int end,
                                   boolean first, Layout layout) {
        // 绘制背景
        float left = x;
        // The background reaches from the margin edge to the layout's width; with no layout it
        // falls back to 1000 px past x.
        float right = layout != null ? layout.getWidth() : x + 1000;
        c.drawRect(left, top, right, bottom, backgroundPaint);
        
        // 绘制左侧竖条
        float stripeLeft = Math.min(x, x + dir * stripeWidth);
        float stripeRight = Math.max(x, x + dir * stripeWidth);
        // A radius of half the stripe width rounds both ends of each line's stripe into a capsule
        // shape.
        float radius = stripeWidth / 2f;
        
        rectF.set(stripeLeft, top, stripeRight, bottom);
        c.drawRoundRect(rectF, radius, radius, stripePaint);
    }
}
