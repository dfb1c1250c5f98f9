/*
 * Binds every non-table markdown block of a reply into a TextView and optionally reports long
 * presses on it. bindHolder renders each node once, keeps the result in a per-node cache until
 * clear, and applies it through Markwon. The message and position from setWholeItemData, together
 * with the callback from setTouchCallback, are shared by all later binds. Each bind captures them,
 * so a long press reports the values that were current when the view was bound.
 */
package com.meituan.longcat.android.common.markdown;

import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.meituan.longcat.android.conversation.pojo.UITextMessage;

import org.commonmark.node.Node;

import java.util.HashMap;
import java.util.Map;

import io.noties.markwon.Markwon;
import io.noties.markwon.recycler.MarkwonAdapter;

/**
 * The chat list's entry for every markdown block that is not a table (text, headings, paragraphs,
 * lists, quotes, formulas, rules): the block rendered into the TextView of its layout. A long press
 * on it goes to the touch callback with the block, the view, the event and the message's position.
 */
public class XMNotTableEntry extends MarkwonAdapter.Entry<Node, XMNotTableEntry.Holder> {

    /** Long press on a rendered block. */
    public interface NotTableContentTouchCallback {
        void onLongPress(Node node, View view, MotionEvent motionEvent, int position);
    }

    /**
     * Layout inflated for every holder; textViewIdRes picks the TextView inside it, and 0 means
     * the root is the TextView.
     */
    private final int layoutResId;
    private final int textViewIdRes;
    /**
     * Rendered text per node, so rebinding a scrolled-back block skips rendering; it is emptied
     * only by clear.
     */
    private final Map<Node, CharSequence> cache = new HashMap<>();
    private UITextMessage message;
    /**
     * Set together with message; it is copied into each bind's long-press handler.
     */
    private int position;
    private NotTableContentTouchCallback touchCallback;

    public XMNotTableEntry(int layoutResId, int textViewIdRes) {
        this.layoutResId = layoutResId;
        this.textViewIdRes = textViewIdRes;
    }

    public void setWholeItemData(UITextMessage message, int position) {
        this.message = message;
        this.position = position;
    }

    public UITextMessage getMessage() {
        return message;
    }

    public void setTouchCallback(NotTableContentTouchCallback touchCallback) {
        this.touchCallback = touchCallback;
    }

    @NonNull
    @Override
    public Holder createHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new Holder(inflater.inflate(layoutResId, parent, false), textViewIdRes);
    }

    @Override
    public void bindHolder(@NonNull Markwon markwon, @NonNull Holder holder, @NonNull Node node) {
        // Renders on the first bind of a node and reuses the spans on later binds.
        CharSequence text = cache.get(node);
        if (text == null) {
            text = markwon.render(node);
            cache.put(node, text);
        }
        markwon.setParsedMarkdown(holder.textView, (android.text.Spanned) text);
        final NotTableContentTouchCallback callback = touchCallback;
        // With no callback, any listener left on the recycled view from an earlier bind is
        // removed.
        if (callback == null) {
            holder.textView.setOnTouchListener(null);
            return;
        }
        // Captured now, so a later setWholeItemData does not change what this view reports.
        final int itemPosition = position;
        final View view = holder.textView;
        final GestureDetector detector = new GestureDetector(view.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent e) {
                callback.onLongPress(node, view, e, itemPosition);
            }
        });
        // Returning false leaves the event unconsumed, so the TextView's own touch handling still
        // runs beside the detector.
        holder.textView.setOnTouchListener((v, event) -> {
            detector.onTouchEvent(event);
            return false;
        });
    }

    @Override
    public void clear() {
        cache.clear();
    }

    public static class Holder extends MarkwonAdapter.Holder {
        public final TextView textView;

        public Holder(@NonNull View itemView, int textViewIdRes) {
            super(itemView);
            this.textView = textViewIdRes == 0 ? (TextView) itemView : (TextView) itemView.findViewById(textViewIdRes);
        }
    }
}
