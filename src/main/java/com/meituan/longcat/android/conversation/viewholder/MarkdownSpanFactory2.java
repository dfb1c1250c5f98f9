/*
 * Builds the Markwon spans for received markdown messages, with one factory per element kind
 * chosen by the type. Type 0 sets paragraph line height, 1 styles block quotes, 2 draws thematic
 * breaks, and any other value styles inline code. Sizes and colors come from the
 * ReceiveMessageViewHolder held by the plugin, so that holder must be set before rendering starts.
 */
package com.meituan.longcat.android.conversation.viewholder;

import android.graphics.Color;
import android.text.style.ForegroundColorSpan;

import com.meituan.longcat.android.common.markdown.BlockQuoteLineSpacingSpan;
import com.meituan.longcat.android.common.markdown.BlockQuoteTextSizeSpan;
import com.meituan.longcat.android.common.markdown.CustomBlockQuoteSpan;
import com.meituan.longcat.android.common.markdown.CustomInlineCodeSpan;
import com.meituan.longcat.android.common.markdown.CustomThematicBreakSpan;
import com.meituan.longcat.android.common.markdown.LineHeightSpanImpl;
import com.meituan.longcat.android.common.markdown.MarkdownConstant;
import com.sankuai.xm.imui.common.util.UiUtils;

import io.noties.markwon.MarkwonConfiguration;
import io.noties.markwon.RenderProps;
import io.noties.markwon.SpanFactory;

public final class MarkdownSpanFactory2 implements SpanFactory {

    public final ReceiveMarkdownPlugin owner;
    public final int type;

    public MarkdownSpanFactory2(ReceiveMarkdownPlugin owner, int type) {
        this.type = type;
        this.owner = owner;
    }

    @Override
    public final Object getSpans(MarkwonConfiguration configuration, RenderProps props) {
        switch (this.type) {
            case 0:
            {
                // Every paragraph gets the holder's paragraphLineHeight.
                return new LineHeightSpanImpl(owner.holder.paragraphLineHeight);
            }
            case 1:
            {
                ReceiveMessageViewHolder messageHolder = owner.holder;
                // Markwon accepts an array here, so all four spans apply to the same quote. They
                // add the stripe with the holder's small and medium spacing, the quote text color,
                // and quote text size and line spacing built from the heading and subheading
                // sizes.
                return new Object[]{new CustomBlockQuoteSpan(MarkdownConstant.BLOCK_QUOTE_STRIPE_COLOR,
                        messageHolder.smallSpacing, -1, messageHolder.mediumSpacing),
                        new ForegroundColorSpan(MarkdownConstant.BLOCK_QUOTE_TEXT_COLOR),
                        new BlockQuoteTextSizeSpan(owner.holder.headingTextSize),
                        new BlockQuoteLineSpacingSpan(owner.holder.subHeadingTextSize)};
            }
            case 2:
            {
                // The break is drawn in a fixed color at the holder's dividerWidth.
                return new CustomThematicBreakSpan(MarkdownConstant.THEMATIC_BREAK_COLOR, owner.holder.dividerWidth);
            }
            default:
            {
                ReceiveMessageViewHolder messageHolder = owner.holder;
                // Inline code gets a fixed light gray background and the holder's text color, and
                // the values 4, 8 and 22 pass through UiUtils.d for its remaining parameters.
                return new CustomInlineCodeSpan(Color.parseColor("#ffE5E5E5"), messageHolder.textColor,
                        UiUtils.d(messageHolder.itemView.getContext(), 4.0F),
                        UiUtils.d(owner.holder.itemView.getContext(), 8.0F),
                        UiUtils.d(owner.holder.itemView.getContext(), 22.0F));
            }
        }
    }
}
