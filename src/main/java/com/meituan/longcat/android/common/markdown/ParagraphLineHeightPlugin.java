package com.meituan.longcat.android.common.markdown;

import android.graphics.Paint;
import android.text.style.LineHeightSpan;

import androidx.annotation.NonNull;

import org.commonmark.node.Paragraph;

import io.noties.markwon.AbstractMarkwonPlugin;
import io.noties.markwon.MarkwonSpansFactory;

/**
 * Gives the lines of a markdown paragraph a fixed height (px) and adds padding (px) below the
 * paragraph's last line. Added to the paragraph's other spans.
 */
public class ParagraphLineHeightPlugin extends AbstractMarkwonPlugin {

    private final int lineHeight;
    private final int paragraphPadding;

    public ParagraphLineHeightPlugin(int lineHeight, int paragraphPadding) {
        this.lineHeight = lineHeight;
        this.paragraphPadding = paragraphPadding;
    }

    @Override
    public void configureSpansFactory(@NonNull MarkwonSpansFactory.Builder builder) {
        builder.appendFactory(Paragraph.class, (configuration, props) -> new ParagraphLineHeightSpan(lineHeight, paragraphPadding));
    }

    static final class ParagraphLineHeightSpan implements LineHeightSpan {
        private final int height;
        private final int padding;

        ParagraphLineHeightSpan(int height, int padding) {
            this.height = height;
            this.padding = padding;
        }

        @Override
        public void chooseHeight(CharSequence text, int start, int end, int spanstartv, int lineHeight, Paint.FontMetricsInt fm) {
            int current = fm.descent - fm.ascent;
            if (height > 0 && current > 0) {
                // spread the extra room above and below the text, as line spacing does
                int extra = height - current;
                int top = extra / 2;
                fm.ascent -= top;
                fm.top -= top;
                fm.descent += extra - top;
                fm.bottom += extra - top;
            }
            boolean lastLine = end >= text.length() || text.charAt(end - 1) == '\n';
            if (lastLine) {
                fm.descent += padding;
                fm.bottom += padding;
            }
        }
    }
}
