// Stands in for Recce's span that sets a fixed line height in pixels, spread over ascent and descent as React Native does.
package com.meituan.android.recce.views.text;

import android.graphics.Paint;
import android.text.style.LineHeightSpan;

public class RecceCustomLineHeightSpan implements LineHeightSpan {
    private final int height;

    public RecceCustomLineHeightSpan(float height) {
        this.height = (int) Math.ceil(height);
    }

    @Override
    public void chooseHeight(CharSequence text, int start, int end, int spanstartv, int v, Paint.FontMetricsInt fm) {
        if (fm.descent > height) {
            fm.bottom = fm.descent = Math.min(height, fm.descent);
            fm.top = fm.ascent = 0;
        } else if (-fm.ascent + fm.descent > height) {
            fm.bottom = fm.descent;
            fm.top = fm.ascent = -height + fm.descent;
        } else if (-fm.ascent + fm.bottom > height) {
            fm.top = fm.ascent;
            fm.bottom = fm.ascent + height;
        } else if (-fm.top + fm.bottom > height) {
            fm.top = fm.bottom - height;
        } else {
            int additional = height - (-fm.top + fm.bottom);
            fm.top -= Math.ceil(additional / 2.0f);
            fm.bottom += Math.floor(additional / 2.0f);
            fm.ascent = fm.top;
            fm.descent = fm.bottom;
        }
    }
}
