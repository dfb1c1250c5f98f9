package com.meituan.longcat.android.common.markdown;

import android.graphics.Paint;
import android.text.style.LineHeightSpan;

import androidx.annotation.NonNull;
import androidx.annotation.Px;

/**
 * Increase vertical space of block quote lines by adding extra space to descent (and bottom).
 */
public class BlockQuoteLineSpacingSpan implements LineHeightSpan {
    
    /**
     * Extra space in pixels added below every line this span covers; zero leaves the line height
     * unchanged.
     */
    private final int lineSpacingPx;
    
    public BlockQuoteLineSpacingSpan(@Px int lineSpacingPx) {
        this.lineSpacingPx = lineSpacingPx;
    }
    
    /**
     * Descent and bottom grow together, so the added space falls below each line's text while
     * glyph size and baseline position stay the same.
     */
    @Override
    public void chooseHeight(@NonNull CharSequence text, int start, int end, int spanstartv, int lineHeight, @NonNull Paint.FontMetricsInt fm) {
        // Adding space to the bottom affects line spacing without changing text size
        fm.descent += lineSpacingPx;
        fm.bottom += lineSpacingPx;
    }
}
