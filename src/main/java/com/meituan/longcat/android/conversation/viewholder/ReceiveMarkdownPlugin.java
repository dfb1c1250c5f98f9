/*
 * Uses the same four Markwon hooks as DeepResearchMarkdownPlugin, but on ReceiveMessageViewHolder.
 * Paragraph, quote, rule and inline-code spans all come from MarkdownSpanFactory2 with keys 0 to
 * 3, so paragraph line height is handled there rather than in this file. Theme values are copied
 * from the holder when Markwon builds, so later changes to the holder's colours or margins don't
 * reach a Markwon that is already built.
 */
package com.meituan.longcat.android.conversation.viewholder;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;

import com.meituan.longcat.android.common.markdown.MarkdownConstant;
import com.meituan.longcat.android.common.webview.WebViewActivity;

import org.commonmark.node.BlockQuote;
import org.commonmark.node.Code;
import org.commonmark.node.FencedCodeBlock;
import org.commonmark.node.Heading;
import org.commonmark.node.Paragraph;
import org.commonmark.node.ThematicBreak;

import io.noties.markwon.AbstractMarkwonPlugin;
import io.noties.markwon.LinkResolver;
import io.noties.markwon.MarkwonConfiguration;
import io.noties.markwon.MarkwonSpansFactory;
import io.noties.markwon.MarkwonVisitor;
import io.noties.markwon.RenderProps;
import io.noties.markwon.SpanFactory;
import io.noties.markwon.core.MarkwonTheme;

/**
 * The chat reply's markdown look (links, paragraphs, quotes, rules, inline code, code blocks); its
 * span factories and code-block visitor read the holder's sizes and colours.
 */
public class ReceiveMarkdownPlugin extends AbstractMarkwonPlugin {
    /**
     * Public so that MarkdownSpanFactory2 and CodeBlockNodeVisitor, which are given this plugin,
     * can read the holder.
     */
    public final ReceiveMessageViewHolder holder;

    public ReceiveMarkdownPlugin(ReceiveMessageViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void configureConfiguration(@NonNull MarkwonConfiguration.Builder builder) {
        // Links open in WebViewActivity only when the view's context is an Activity.
        // Otherwise the default link handling is kept.
        if (holder.itemView.getContext() instanceof Activity) {
            builder.linkResolver(new LinkResolver() {
                @Override
                public void resolve(@NonNull View view, @NonNull String link) {
                    // The cast holds because this resolver is installed only after the instanceof
                    // check on the same view's context.
                    WebViewActivity.start((Activity) holder.itemView.getContext(), link);
                }
            });
        } else {
            super.configureConfiguration(builder);
        }
    }

    @Override
    public void configureSpansFactory(@NonNull MarkwonSpansFactory.Builder builder) {
        // 段落
        builder.setFactory(Paragraph.class, new MarkdownSpanFactory2(this, 0));
        // 引用
        builder.setFactory(BlockQuote.class, new MarkdownSpanFactory2(this, 1));
        // 分隔线
        builder.setFactory(ThematicBreak.class, new MarkdownSpanFactory2(this, 2));
        // 代码
        builder.setFactory(Code.class, new MarkdownSpanFactory2(this, 3));
    }

    @Override
    public void configureTheme(final @NonNull MarkwonTheme.Builder builder) {
        builder.codeBlockTextColor(holder.textColor);
        builder.codeBlockBackgroundColor(holder.backgroundColor);
        // Reserves room for the gap and the stripe together. For example, blockMargin 24 plus
        // quoteStripeWidth 4 gives 28 px before the quote's text.
        builder.blockMargin(holder.blockMargin + holder.quoteStripeWidth);
        builder.blockQuoteWidth(0);
        builder.blockQuoteColor(MarkdownConstant.BLOCK_QUOTE_STRIPE_COLOR);
        builder.listItemColor(holder.textColor);
        // In pixels, as in the deep-research plugin, so 8 is not scaled by density.
        builder.bulletWidth(8);
        builder.codeBlockMargin(0);
    }

    @Override
    public void configureVisitor(@NonNull MarkwonVisitor.Builder builder) {
        builder.on(Heading.class, HeadingNodeVisitor.HEADING_VISITOR_ALT);
        // Flag 1 here and 0 in DeepResearchMarkdownPlugin; the visitor receives this plugin to
        // reach the holder.
        builder.on(FencedCodeBlock.class, new CodeBlockNodeVisitor(this, 1));
    }
}
