/*
 * Draws a markdown horizontal rule as a filled bar across the full layout width. chooseHeight
 * first makes the line at least twice the bar height tall, then drawLeadingMargin paints the bar
 * centred vertically in that line and restores the paint's color and style afterwards.
 */
package com.meituan.longcat.android.common.markdown;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.style.LeadingMarginSpan;
import android.text.style.LineHeightSpan;

/**
 * 自定义分割线Span
 */
public class CustomThematicBreakSpan implements LeadingMarginSpan, LineHeightSpan {
    private final int color;
    private final int heightPx;

    public CustomThematicBreakSpan(int color, int heightPx) {
        this.color = color;
        this.heightPx = heightPx;
    }

    @Override
    public int getLeadingMargin(boolean first) {
        return 0;
    }

    @Override
    public void chooseHeight(CharSequence text, int start, int end, int spanstart, int lineHeight, Paint.FontMetricsInt fm) {
        // The line must be at least twice the bar height; e.g. heightPx 10 with ascent -10 and
        // descent 3 gives diff 7, so 3 is added above and 4 below, with any odd remainder going
        // below.
        int requestedLineHeight = heightPx * 2;
        int actualLineHeight = fm.descent - fm.ascent;
        if (actualLineHeight < requestedLineHeight) {
            int diff = requestedLineHeight - actualLineHeight;
            int above = diff / 2;
            int below = diff - above;
            fm.ascent -= above;
            fm.top = fm.ascent;
            fm.descent += below;
            fm.bottom = fm.descent;
        }
    }

    @Override
    public void drawLeadingMargin(Canvas c, Paint p, int x, int dir, int top, int baseline, int bottom, CharSequence text, int start, int end, boolean first, Layout layout) {
        final int oldColor = p.getColor();
        final Paint.Style oldStyle = p.getStyle();

        p.setColor(this.color);
        p.setStyle(Paint.Style.FILL);
        int centerY = (top + bottom - heightPx) / 2;
        // This simplifies to heightPx; with top 0, bottom 40 and heightPx 2, centerY is 19 and the
        // bar spans 19 to 21.
        int diff = (heightPx + centerY) - (top + bottom - heightPx) / 2;
        c.drawRect(0, centerY, layout.getWidth(), centerY + diff, p);
        p.setColor(oldColor);
        p.setStyle(oldStyle);
    }

}
