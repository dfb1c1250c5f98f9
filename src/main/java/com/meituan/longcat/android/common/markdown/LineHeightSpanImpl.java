/*
 * Scales a line's ascent and descent proportionally so that their distance becomes mHeight,
 * leaving top and bottom unchanged.
 */
package com.meituan.longcat.android.common.markdown;

import android.graphics.Paint;
import android.text.style.LineHeightSpan;

import androidx.annotation.Px;

import com.facebook.react.views.text.ReactSpan;

/**
 * 行高Span，用于控制文本的行高
 */
public class LineHeightSpanImpl implements LineHeightSpan, ReactSpan {
    private final int mHeight;

    public LineHeightSpanImpl(@Px int height) {
        mHeight = height;
    }

    @Override
    public void chooseHeight(CharSequence text, int start, int end, int spanstartv, int lineHeight, Paint.FontMetricsInt fm) {
        int originHeight = fm.descent - fm.ascent;
        // A zero height is skipped to avoid dividing by zero.
        if (originHeight <= 0) return;
        // E.g. ascent -30, descent 10 and mHeight 60 give a ratio of 1.5, so ascent becomes -45
        // and descent 15.
        float ratio = mHeight * 1.0f / originHeight;
        fm.ascent = (int) (fm.ascent * ratio);
        fm.descent = (int) (fm.descent * ratio);
    }
}
