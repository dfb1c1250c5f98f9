// Stand-in for MSI's hint span: text drawn in a given typeface.
package com.meituan.msi.api.component.textaera;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;


public class CustomTypefaceSpan extends MetricAffectingSpan {
    private final Typeface typeface;

    public CustomTypefaceSpan(Typeface typeface) {
        this.typeface = typeface;
    }

    /** text spanned whole with typeface. */
    public static SpannableString b(Typeface typeface, CharSequence text) {
        SpannableString s = new SpannableString(text);
        s.setSpan(new CustomTypefaceSpan(typeface), 0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return s;
    }

    private void apply(Paint paint) {
        paint.setTypeface(typeface);
    }

    @Override
    public void updateDrawState(TextPaint tp) {
        apply(tp);
    }

    @Override
    public void updateMeasureState(TextPaint tp) {
        apply(tp);
    }
}
