/*
 * Sets the paint to one fixed pixel size when text is measured and when it is drawn, so block
 * quote lines are laid out and painted at that size whatever the surrounding size.
 */
package com.meituan.longcat.android.common.markdown;

import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

import androidx.annotation.NonNull;
import androidx.annotation.Px;

/**
 * Apply a fixed text size to block quote content.
 */
public class BlockQuoteTextSizeSpan extends MetricAffectingSpan {
    
    private final int textSizePx;
    
    public BlockQuoteTextSizeSpan(@Px int textSizePx) {
        this.textSizePx = textSizePx;
    }
    
    @Override
    public void updateDrawState(@NonNull TextPaint tp) {
        tp.setTextSize(textSizePx);
    }
    
    /**
     * Setting the size here as well as in updateDrawState keeps line widths and heights measured
     * at the same size the glyphs are painted.
     */
    @Override
    public void updateMeasureState(@NonNull TextPaint tp) {
        tp.setTextSize(textSizePx);
    }
}
