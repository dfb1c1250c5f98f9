// Stand-in for the passport SDK's link handling of agreement texts: a touched link is reported to the
// listener, then handled by the span handler if one is set, else opened as a normal link.
package com.meituan.passport;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.widget.TextView;

public class PassportLinkMovementMethod extends LinkMovementMethod {
    public MgeListener mgeListener;
    public SpanHandler spanHandler;

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            Layout layout = widget.getLayout();
            int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
            int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
            int offset = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x);
            ClickableSpan[] spans = buffer.getSpans(offset, offset, ClickableSpan.class);
            if (spans.length > 0) {
                if (mgeListener != null) {
                    mgeListener.onClick();
                }
                if (spanHandler != null && spans[0] instanceof URLSpan
                        && spanHandler.handle(widget, ((URLSpan) spans[0]).getURL())) {
                    return true;
                }
            }
        }
        return super.onTouchEvent(widget, buffer, event);
    }

    public interface MgeListener {
        void onClick();
    }

    /** Takes a link of the text instead of opening it; true when it did. */
    public interface SpanHandler {
        boolean handle(TextView widget, String url);
    }
}
