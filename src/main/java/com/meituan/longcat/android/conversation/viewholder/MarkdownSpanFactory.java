/*
 * Builds Markwon spans from the holder of a DeepResearchMarkdownPlugin, with variant choosing the
 * kind. Variant 0 returns four spans for block quotes, 1 returns a single thematic break span, and
 * any other value returns an inline code span. Sizes and colors come from the holder's fields, or
 * from dp values converted with its view's context.
 */
package com.meituan.longcat.android.conversation.viewholder;

import android.graphics.Color;
import android.text.style.ForegroundColorSpan;

import com.meituan.longcat.android.common.markdown.BlockQuoteLineSpacingSpan;
import com.meituan.longcat.android.common.markdown.BlockQuoteTextSizeSpan;
import com.meituan.longcat.android.common.markdown.CustomBlockQuoteSpan;
import com.meituan.longcat.android.common.markdown.CustomInlineCodeSpan;
import com.meituan.longcat.android.common.markdown.CustomThematicBreakSpan;
import com.meituan.longcat.android.common.markdown.MarkdownConstant;
import com.sankuai.xm.imui.common.util.UiUtils;

import io.noties.markwon.MarkwonConfiguration;
import io.noties.markwon.RenderProps;
import io.noties.markwon.SpanFactory;

import java.util.Objects;

public final class MarkdownSpanFactory implements SpanFactory {
    public final DeepResearchMarkdownPlugin owner;
    public final int variant;

    public MarkdownSpanFactory(DeepResearchMarkdownPlugin owner, int variant) {
        this.variant = variant;
        this.owner = owner;
    }

    @Override 
    public final Object getSpans(MarkwonConfiguration markwonConfiguration, RenderProps renderProps) {
        switch (variant) {
            case 0:
                // A null owner fails here with a NullPointerException rather than partway through
                // building the constructor arguments.
                Objects.requireNonNull(owner);
                // Returning an array lets Markwon apply all four spans over the same range of
                // quoted text.
                return new Object[]{new CustomBlockQuoteSpan(MarkdownConstant.BLOCK_QUOTE_STRIPE_COLOR, owner.holder.smallSpacing, -1, owner.holder.padding), new ForegroundColorSpan(MarkdownConstant.BLOCK_QUOTE_TEXT_COLOR), new BlockQuoteTextSizeSpan(owner.holder.titleTextSize), new BlockQuoteLineSpacingSpan(owner.holder.bodyTextSize)};
            case 1:
                Objects.requireNonNull(owner);
                // Only the stroke width comes from the holder, while the color is a shared
                // constant.
                return new CustomThematicBreakSpan(MarkdownConstant.THEMATIC_BREAK_COLOR, owner.holder.strokeWidth);
            default:
                Objects.requireNonNull(owner);
                // The dp values 4, 8 and 22 are converted to pixels for this device before they
                // reach the span.
                return new CustomInlineCodeSpan(Color.parseColor("#ffE5E5E5"), owner.holder.textColor, UiUtils.dp2px(owner.holder.itemView.getContext(), 4.0f), UiUtils.dp2px(owner.holder.itemView.getContext(), 8.0f), UiUtils.dp2px(owner.holder.itemView.getContext(), 22.0f));
        }
    }
}
