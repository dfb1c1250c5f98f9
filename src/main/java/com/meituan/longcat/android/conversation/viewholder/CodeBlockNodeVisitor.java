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

    public CodeBlockNodeVisitor(AbstractMarkwonPlugin abstractMarkwonPlugin, int i) {
        this.variant = i;
        this.plugin = abstractMarkwonPlugin;
    }

    @Override 
    public final void visit(MarkwonVisitor markwonVisitor, Node node) {
        switch (this.variant) {
            case 0:
                DeepResearchMarkdownPlugin abstractMarkwonPlugin = (DeepResearchMarkdownPlugin) this.plugin;
                FencedCodeBlock fencedCodeBlock = (FencedCodeBlock) node;
                Objects.requireNonNull(abstractMarkwonPlugin);
                markwonVisitor.blockStart(fencedCodeBlock);
                // The offset is read after blockStart, so the span covers only what is appended
                // below.
                int length = markwonVisitor.length();
                String str = fencedCodeBlock.getLiteral();
                // A missing literal renders as an empty code block instead of failing.
                if (str == null) {
                    str = "";
                }
                // 65532 is U+FFFC, the Unicode object replacement character: one character
                // standing in for the whole block.
                markwonVisitor.builder().append((char) 65532);
                markwonVisitor.setSpans(length, new CustomCodeBlockSpan(abstractMarkwonPlugin.holder.itemView.getContext(), str));
                markwonVisitor.blockEnd(fencedCodeBlock);
                return;
            default:
                ReceiveMarkdownPlugin abstractMarkwonPlugin2 = (ReceiveMarkdownPlugin) this.plugin;
                FencedCodeBlock fencedCodeBlock2 = (FencedCodeBlock) node;
                Objects.requireNonNull(abstractMarkwonPlugin2);
                markwonVisitor.blockStart(fencedCodeBlock2);
                int length2 = markwonVisitor.length();
                String str2 = fencedCodeBlock2.getLiteral();
                if (str2 == null) {
                    str2 = "";
                }
                markwonVisitor.builder().append((char) 65532);
                markwonVisitor.setSpans(length2, new CustomCodeBlockSpan(abstractMarkwonPlugin2.holder.itemView.getContext(), str2));
                markwonVisitor.blockEnd(fencedCodeBlock2);
                return;
        }
    }
}
