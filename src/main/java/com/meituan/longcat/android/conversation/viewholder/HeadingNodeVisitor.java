/*
 * Renders a commonmark heading by writing its child text on a fresh line, then applying the spans
 * configured for Heading over that text, with the level passed through render props. The two
 * shared instances use variants 0 and 1, whose branches run identical steps.
 */
package com.meituan.longcat.android.conversation.viewholder;

import io.noties.markwon.MarkwonVisitor;
import io.noties.markwon.core.CoreProps;

import org.commonmark.node.Heading;
import org.commonmark.node.Node;

public final class HeadingNodeVisitor implements MarkwonVisitor.NodeVisitor {
    public static final HeadingNodeVisitor HEADING_VISITOR = new HeadingNodeVisitor(0);
    public static final HeadingNodeVisitor HEADING_VISITOR_ALT = new HeadingNodeVisitor(1);
    public final int variant;

    public HeadingNodeVisitor(int variant) {
        this.variant = variant;
    }

    @Override
    public final void visit(MarkwonVisitor markwonVisitor, Node node) {
        switch (this.variant) {
            case 0:
                Heading heading = (Heading) node;
                markwonVisitor.ensureNewLine();
                // The offset is taken after ensureNewLine and before the children are visited, so
                // the span range covers exactly the heading text.
                int length = markwonVisitor.length();
                markwonVisitor.visitChildren(heading);
                // The level must be set before spans are requested, because the span factory reads
                // it from render props. For example, a level-2 heading sets HEADING_LEVEL to 2.
                markwonVisitor.renderProps().set(CoreProps.HEADING_LEVEL, heading.getLevel());
                markwonVisitor.setSpansForNodeOptional(heading, length);
                return;
            default:
                Heading heading2 = (Heading) node;
                markwonVisitor.ensureNewLine();
                int length2 = markwonVisitor.length();
                markwonVisitor.visitChildren(heading2);
                markwonVisitor.renderProps().set(CoreProps.HEADING_LEVEL, heading2.getLevel());
                markwonVisitor.setSpansForNodeOptional(heading2, length2);
                return;
        }
    }
}
