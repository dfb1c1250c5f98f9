/*
 * Renders a fenced code block node into Markwon's output as one appended character that carries a
 * CustomCodeBlockSpan. The span is built from the block's literal text and the context of the
 * plugin holder's view. Both branches run the same steps and differ only in which plugin type the
 * holder is read from.
 */
package com.meituan.longcat.android.conversation.viewholder;

import com.meituan.longcat.android.common.markdown.CustomCodeBlockSpan;

import io.noties.markwon.AbstractMarkwonPlugin;
import io.noties.markwon.MarkwonVisitor;

import java.util.Objects;

import org.commonmark.node.FencedCodeBlock;
import org.commonmark.node.Node;

/**
 * Each fenced code block is rendered as a single CustomCodeBlockSpan. Variant 0 expects a
 * DeepResearchMarkdownPlugin plugin and any other variant a ReceiveMarkdownPlugin,
 * otherwise the cast fails.
 */
public final class CodeBlockNodeVisitor implements MarkwonVisitor.NodeVisitor {
    public final AbstractMarkwonPlugin plugin;
    public final int variant;

    public CodeBlockNodeVisitor(AbstractMarkwonPlugin plugin, int variant) {
        this.variant = variant;
        this.plugin = plugin;
    }

    @Override 
    public final void visit(MarkwonVisitor markwonVisitor, Node node) {
        switch (this.variant) {
            case 0:
                DeepResearchMarkdownPlugin deepResearchPlugin = (DeepResearchMarkdownPlugin) this.plugin;
                FencedCodeBlock fencedCodeBlock = (FencedCodeBlock) node;
                // A visitor built with a null plugin fails here with a NullPointerException,
                // before any output is written.
                Objects.requireNonNull(deepResearchPlugin);
                markwonVisitor.blockStart(fencedCodeBlock);
                // The start offset is taken after blockStart, so any separator that blockStart
                // adds stays outside the span.
                int start = markwonVisitor.length();
                String literal = fencedCodeBlock.getLiteral();
                if (literal == null) {
                    // A null literal becomes an empty string, so the block still gets a span
                    // instead of failing in the span constructor.
                    literal = "";
                }
                // A single character gives the span a non-empty range to attach to, and the code
                // text itself is never appended. For example, if the length is 40 before this, the
                // span covers offsets 40 to 41.
                markwonVisitor.builder().append((char) 65532);
                markwonVisitor.setSpans(start, new CustomCodeBlockSpan(deepResearchPlugin.holder.itemView.getContext(), literal));
                // This call must pair with blockStart above so that the code block stays separated
                // from the content that follows.
                markwonVisitor.blockEnd(fencedCodeBlock);
                return;
            default:
                ReceiveMarkdownPlugin receivePlugin = (ReceiveMarkdownPlugin) this.plugin;
                FencedCodeBlock receiveCodeBlock = (FencedCodeBlock) node;
                Objects.requireNonNull(receivePlugin);
                markwonVisitor.blockStart(receiveCodeBlock);
                int receiveStart = markwonVisitor.length();
                String receiveLiteral = receiveCodeBlock.getLiteral();
                if (receiveLiteral == null) {
                    receiveLiteral = "";
                }
                markwonVisitor.builder().append((char) 65532);
                markwonVisitor.setSpans(receiveStart, new CustomCodeBlockSpan(receivePlugin.holder.itemView.getContext(), receiveLiteral));
                markwonVisitor.blockEnd(receiveCodeBlock);
                return;
        }
    }
}
