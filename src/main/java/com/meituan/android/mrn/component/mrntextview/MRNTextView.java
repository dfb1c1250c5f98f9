/*
 * Text view that records whether the ellipsizeMode prop asked for "wordWrapping" and can cut a
 * text down to what fits within its line limit at its current width.
 */
package com.meituan.android.mrn.component.mrntextview;

import android.content.Context;
import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;

import com.facebook.react.views.text.ReactTextView;

public class MRNTextView extends ReactTextView {
    public boolean ellipsizeSupportWordWrapping = false;

    public MRNTextView(Context context) {
        super(context);
    }

    /**
     * Lays text out at the view's current width with its own paint. If getMaxLines() is at least 1
     * and smaller than the laid-out line count, it returns the prefix ending where line maxLines -
     * 1 ends, without any ellipsis. With 5 lines and maxLines 3 it returns subSequence(0,
     * getLineEnd(2)); a width of 0 or less returns text unchanged.
     */
    public final CharSequence a(CharSequence text) {
        if (getWidth() <= 0) {
            return text;
        }

        Layout layout;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            layout =
                StaticLayout.Builder.obtain(text, 0, text.length(), getPaint(), getWidth())
                    .build();
        } else {
            layout =
                new StaticLayout(
                    text,
                    getPaint(),
                    getWidth(),
                    Layout.Alignment.ALIGN_NORMAL,
                    1,
                    0,
                    getIncludeFontPadding());
        }
        int maxLines = getMaxLines();
        int layoutLineCount = layout.getLineCount();
        if (maxLines >= 1 && maxLines < layoutLineCount) {
            int endOfLastLine = layout.getLineEnd(maxLines - 1);
            return text.subSequence(0, endOfLastLine);
        }
        return text;
    }

    /**
     * Boolean to signal if the line break will support ellipsizeMode [wordWrapping] or not.
     *
     * @return the boolean flag
     */
    public final boolean c() {
        return this.ellipsizeSupportWordWrapping;
    }

    public void setEllipsizeSupportWordWrapping(boolean ellipsizeSupportWordWrapping) {
        this.ellipsizeSupportWordWrapping = ellipsizeSupportWordWrapping;
    }
}
