// Stands in for the IM UI kit's text view of message text whose links can be tapped.
package com.sankuai.xm.imui.common.view;

import android.content.Context;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

public class LinkTextView extends AppCompatTextView {
    /** A tapped link; true when it was handled (the link is then not opened). */
    public interface OnLinkClickListener {
        boolean onLinkClick(String link);
    }

    /** A long press on the text; true when it was handled. */
    public interface OnLinkLongClickListener {
        boolean onLinkLongClick(Object tag);
    }

    private OnLinkClickListener linkClickListener;
    private OnLinkLongClickListener linkLongClickListener;

    public LinkTextView(Context context) {
        this(context, null);
    }

    public LinkTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMovementMethod(new LinkMovementMethod() {
            @Override
            public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP && linkClickListener != null && widget.getLayout() != null) {
                    int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
                    int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
                    int line = widget.getLayout().getLineForVertical(y);
                    int offset = widget.getLayout().getOffsetForHorizontal(line, x);
                    URLSpan[] spans = buffer.getSpans(offset, offset, URLSpan.class);
                    if (spans.length > 0 && linkClickListener.onLinkClick(spans[0].getURL())) {
                        return true;
                    }
                }
                return super.onTouchEvent(widget, buffer, event);
            }
        });
    }

    public void setOnLinkClickListener(OnLinkClickListener listener) {
        this.linkClickListener = listener;
    }

    public void setOnLongLinkClickListener(OnLinkLongClickListener listener) {
        this.linkLongClickListener = listener;
    }

    @Override
    public boolean performLongClick() {
        if (linkLongClickListener != null && linkLongClickListener.onLinkLongClick(getTag())) {
            return true;
        }
        return super.performLongClick();
    }
}
