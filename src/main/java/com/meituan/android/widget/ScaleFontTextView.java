/*
 * Shrinks the pixel text size in steps until a Paint measurement of the text is narrower than the
 * view's inner width. Text edits and width changes each trigger a refit, and the size is written
 * back only when it differs from the current one.
 */
package com.meituan.android.widget;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * Shrinks the text size step by step until the text fits the available width.
 */
public class ScaleFontTextView extends TextView {

    public final void fitTextSize(TextView textView, String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // The inner width is the view width minus left and right padding. Empty text, a view with
        // no width yet or a zero text size leaves the size as it is.
        float width = (float) (textView.getWidth() - textView
                .getPaddingLeft() - textView.getPaddingRight());
        if (width <= 0.0f) {
            return;
        }
        float textSize = textView.getTextSize();
        if (textSize <= 0.0f) {
            return;
        }
        Paint paint = new Paint();
        // step is a fifteenth of the current size, at least 1px
        float k = textSize / 15.0f;
        if (k <= 1.0f) {
            k = 1.0f;
        }
        // For example, size 30 gives a step of 2, so 30, 28 and so on are tried until the text
        // fits.
        for (; textSize > 0; textSize -= k) {
            paint.setTextSize(textSize);
            if (paint.measureText(text) < width) {
                break;
            }
        }
        // If no size fits, the loop ends at or below zero, so one step is added back: 30 ends at 2
        // rather than 0.
        if (textSize <= 0) {
            textSize += k;
        }
        if (Float.compare(textSize, getTextSize()) != 0) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
    }

    public ScaleFontTextView(Context context) {
        super(context);
    }

    @Override
    public final void onTextChanged(CharSequence text, int start, int lengthBefore,
                                    int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        fitTextSize(this, text.toString());
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);
        // A change in height alone skips the refit, since only the width is measured against.
        if (w != oldW) {
            fitTextSize(this, getText().toString());
        }
    }
}
