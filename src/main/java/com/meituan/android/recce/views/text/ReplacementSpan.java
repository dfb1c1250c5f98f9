/*
 * An abstract span whose subclasses size themselves in getSize and paint themselves in draw. Both
 * update hooks are empty, so the span never changes the paint's measure or draw state.
 */
package com.meituan.android.recce.views.text;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

import androidx.annotation.IntRange;

public abstract class ReplacementSpan extends MetricAffectingSpan {

    public abstract int getSize(
            Paint paint,
            CharSequence text,
            @IntRange(from = 0) int start,
            @IntRange(from = 0) int end,
            Paint.FontMetricsInt fm);

    public abstract void draw(
            Canvas canvas,
            CharSequence text,
            @IntRange(from = 0) int start,
            @IntRange(from = 0) int end,
            float x,
            int top,
            int y,
            int bottom,
            Paint paint);

    @Override
    public void updateMeasureState(TextPaint p) {
    }

    @Override
    public void updateDrawState(TextPaint ds) {
    }
}
