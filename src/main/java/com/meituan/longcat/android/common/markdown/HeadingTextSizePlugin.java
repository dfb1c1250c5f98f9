/*
 * Registers a Markwon span factory that gives each heading a size span and a margin span. The
 * heading level, read from the render props, selects an sp text size and a dp top margin from the
 * arrays. All three values are converted to pixels with the context's display metrics before
 * HeadingTextSizeSpan and HeadingMarginSpan are built.
 */
package com.meituan.longcat.android.common.markdown;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;
import android.util.TypedValue;

import androidx.annotation.NonNull;

import io.noties.markwon.AbstractMarkwonPlugin;
import io.noties.markwon.MarkwonConfiguration;
import io.noties.markwon.MarkwonSpansFactory;
import io.noties.markwon.RenderProps;
import io.noties.markwon.SpanFactory;
import io.noties.markwon.core.CoreProps;

import org.commonmark.node.Heading;

/**
 * 标题配置（包含标题文本和间距）
 */
public class HeadingTextSizePlugin extends AbstractMarkwonPlugin {
    /**
     * Indexed by level minus one; it must hold at least one entry because out-of-range levels read
     * index 0.
     */
    private final int[] headingSizes;
    private final int[] headingMarginTops;
    private final int headingMarginBottom;
    private final Context context;

    public HeadingTextSizePlugin(Context context, int[] textSizeSp, int[] textMarginTopPx, int textMarginBottomPx) {
        this.context = context;
        this.headingSizes = textSizeSp;
        this.headingMarginTops = textMarginTopPx;
        this.headingMarginBottom = textMarginBottomPx;
    }

    public HeadingTextSizePlugin(Context context, int[] textSizeSp) {
        // Six zeros, one per heading level, so headings built this way get no top or bottom
        // margin.
        this(context, textSizeSp, new int[]{0, 0, 0, 0, 0, 0}, 0);
    }

    @Override
    public void configureSpansFactory(@NonNull MarkwonSpansFactory.Builder builder) {
        builder.setFactory(Heading.class, new SpanFactory() {
            @Override
            public Object getSpans(@NonNull MarkwonConfiguration configuration, @NonNull RenderProps renderProps) {
                // Defaults to level 1 when the prop is absent; a level of 0, or one above the
                // array length, falls back to the first size and a zero top margin.
                int level = renderProps.get(CoreProps.HEADING_LEVEL, 1);
                int textSize = level > 0 && level <= headingSizes.length ? headingSizes[level - 1] : headingSizes[0];
                int marginTop = level > 0 && level <= headingMarginTops.length ? headingMarginTops[level - 1] : 0;
                // The cast truncates, e.g. 17 sp at a scale factor of 2.5 is 42.5 and becomes 42
                // px.
                int sizePx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize,
                        context.getResources().getDisplayMetrics());
                int marginTopPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, marginTop,
                        context.getResources().getDisplayMetrics());
                int marginBottomPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, headingMarginBottom,
                        context.getResources().getDisplayMetrics());
                return new Object[]{
                        new HeadingTextSizeSpan(sizePx),
                        new HeadingMarginSpan(marginTopPx, marginBottomPx)
                };
            }
        });
    }

    public static class HeadingTextSizeSpan extends MetricAffectingSpan {
        private final int textSizePx;

        public HeadingTextSizeSpan(int textSizePx) {
            this.textSizePx = textSizePx;
        }

        /**
         * The same size is set for drawing and for measuring, so line layout matches the drawn
         * glyphs.
         */
        @Override
        public void updateDrawState(TextPaint tp) {
            tp.setTextSize(textSizePx);
        }

        @Override
        public void updateMeasureState(TextPaint textPaint) {
            textPaint.setTextSize(textSizePx);
        }
    }
}
