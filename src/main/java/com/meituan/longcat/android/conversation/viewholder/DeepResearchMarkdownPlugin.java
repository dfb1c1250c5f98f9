/*
 * A Markwon plugin whose four hooks Markwon calls while it builds. configureConfiguration picks
 * the link handler, configureSpansFactory maps node types to span factories, configureTheme sets
 * colours and margins, and configureVisitor installs the heading and fenced-code visitors. Theme
 * values are read from the holder once, when Markwon is built. The Paragraph factory instead reads
 * holder.lineHeight every time a paragraph is rendered.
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
import com.meituan.longcat.android.common.markdown.LineHeightSpanImpl;

/**
 * The deep-research reply's markdown look (links, paragraph line height, quotes, rules, inline code, code blocks); its span factories and code-block visitor read the holder's sizes and colours.
 */
public class DeepResearchMarkdownPlugin extends AbstractMarkwonPlugin {
    /**
     * Public and final so that MarkdownSpanFactory and CodeBlockNodeVisitor, which receive this
     * plugin, can read the holder's values.
     */
    public final DeepResearchProcessViewHolder holder;

    public DeepResearchMarkdownPlugin(DeepResearchProcessViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void configureConfiguration(@NonNull MarkwonConfiguration.Builder builder) {
        // Links open in WebViewActivity only when the context is an Activity.
        // Otherwise the default configuration is kept.
        if (holder.itemView.getContext() instanceof Activity) {
            builder.linkResolver(new LinkResolver() {
                @Override
                public void resolve(@NonNull View view, @NonNull String link) {
                    // 使用WebView展示网页
                    WebViewActivity.start((Activity) holder.itemView.getContext(), link);
                }
            });
        } else {
            super.configureConfiguration(builder);
        }
    }

    @Override
    public void configureSpansFactory(@NonNull MarkwonSpansFactory.Builder builder) {
        builder.setFactory(Paragraph.class, new SpanFactory() {
            @Override
            public Object getSpans(@NonNull MarkwonConfiguration configuration, @NonNull RenderProps renderProps) {
                // A new span for each paragraph, using holder.lineHeight as it is at render time.
                return new LineHeightSpanImpl(holder.lineHeight);
            }
        });

        // 引用模块属性修改
        builder.setFactory(BlockQuote.class, new MarkdownSpanFactory(this, 0));

        // 分割线属性修改
        builder.setFactory(ThematicBreak.class, new MarkdownSpanFactory(this, 1));

        // The int tells the shared factory which node it serves: here 0 for quotes, 1 for rules
        // and 2 for inline code.
        builder.setFactory(Code.class, new MarkdownSpanFactory(this, 2));
    }

    @Override
    public void configureTheme(@NonNull MarkwonTheme.Builder builder) {
        // 全局主题设置
        builder.codeBlockTextColor(holder.textColor);
        // Copied as an int when Markwon builds, so a later change to holder.backgroundColor
        // doesn't reach a Markwon that is already built.
        builder.codeBlockBackgroundColor(holder.backgroundColor);
        // Block Quote 样式
        builder.blockMargin(holder.quoteWidth + holder.quoteGap); // 引用块引用区域宽度+边距
        builder.blockQuoteWidth(0);
        builder.blockQuoteColor(MarkdownConstant.BLOCK_QUOTE_STRIPE_COLOR); // 引用块竖线颜色
        builder.listItemColor(holder.textColor);
        // Markwon takes bullet width in pixels, so this stays 8 px at any screen density.
        builder.bulletWidth(8);
        builder.codeBlockMargin(0);
    }

    @Override
    public void configureVisitor(@NonNull MarkwonVisitor.Builder builder) {
        // A shared static visitor; ReceiveMarkdownPlugin installs HEADING_VISITOR_ALT instead.
        builder.on(Heading.class, HeadingNodeVisitor.HEADING_VISITOR);
        // The flag is 0 here and 1 in ReceiveMarkdownPlugin. The visitor also gets this plugin so
        // it can read the holder.
        builder.on(FencedCodeBlock.class, new CodeBlockNodeVisitor(this, 0));

    }
}
