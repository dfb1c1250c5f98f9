/*
 * Adds vertical spacing around a heading by growing the font metrics of its first line upward and
 * its last line downward; a heading at offset 0 gets no top margin.
 */
package com.meituan.longcat.android.common.markdown;

import android.graphics.Paint;
import android.text.style.LineHeightSpan;

import androidx.annotation.Px;

/**
 * 标题间距Span
 */
public class HeadingMarginSpan implements LineHeightSpan {
    private final int marginTop;
    private final int marginBottom;

    public HeadingMarginSpan(@Px int marginTop, @Px int marginBottom) {
        this.marginTop = marginTop;
        this.marginBottom = marginBottom;
    }

    @Override
    public void chooseHeight(CharSequence text, int start, int end, int spanstart, int lineHeight, Paint.FontMetricsInt fm) {
        boolean firstLine = start == 0 || text.charAt(start - 1) == '\n';
        // 如果标题不在文本开头处，需要设置 margin top
        if (firstLine && start != 0) {
            fm.ascent -= marginTop;
            fm.top -= marginTop;
        }
        // A line is the last one when it ends the text or its final character is a newline, so a
        // one-line heading gets both margins.
        boolean lastLine = end == text.length() || text.charAt(end - 1) == '\n';
        if (lastLine) {
            fm.descent += marginBottom;
            fm.bottom += marginBottom;
        }
    }
}
