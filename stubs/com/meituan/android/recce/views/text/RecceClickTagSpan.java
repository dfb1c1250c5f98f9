// Stands in for Recce's span that marks a clickable run of text with the tag of the node it came from.
package com.meituan.android.recce.views.text;

import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

public class RecceClickTagSpan {
    public final int tag;

    public RecceClickTagSpan(int tag) {
        this.tag = tag;
    }

    /** A text with clickable runs gets the listener; any other text gets none. */
    public static void updateViewOnTouchListener(Spanned text, TextView view, View.OnTouchListener listener) {
        boolean clickable = text != null && text.getSpans(0, text.length(), RecceClickTagSpan.class).length > 0;
        view.setOnTouchListener(clickable ? listener : null);
    }
}
