/*
 * A span that sets a typeface on the paint for both measuring and drawing, so widths match what is
 * drawn. When the paint's earlier typeface asked for bold or italic and the new one lacks it, the
 * style is faked.
 */
package com.sankuai.waimai.machpro.component.text;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

public class MPTypefaceSpan extends MetricAffectingSpan {

    public final Typeface typeface;

    public MPTypefaceSpan(Typeface typeface) {
        this.typeface = typeface;
    }

    @Override
    public final void updateDrawState(TextPaint paint) {
        applyTypeface(paint, typeface);
    }

    @Override
    public final void updateMeasureState(TextPaint paint) {
        applyTypeface(paint, typeface);
    }

    public static void applyTypeface(Paint paint, Typeface typeface) {
        // A null typeface leaves the paint untouched.
        if (typeface == null) {
            return;
        }
        int oldStyle;
        Typeface old = paint.getTypeface();
        if (old == null) {
            oldStyle = 0;
        } else {
            oldStyle = old.getStyle();
        }

        // These are the styles the old typeface had but the new one lacks. For example, old bold
        // italic (3) and new bold (1) give 3 & ~1 = 2, so italic is faked with a -0.25 skew.
        int fake = oldStyle & ~typeface.getStyle();
        if ((fake & Typeface.BOLD) != 0) {
            paint.setFakeBoldText(true);
        }

        if ((fake & Typeface.ITALIC) != 0) {
            paint.setTextSkewX(-0.25f);
        }

        paint.setTypeface(typeface);
    }
}
