/*
 * Restyles the link spans in a TextView's text. Both helpers find the URLSpans in the text and lay
 * a PassportCommonSpan over the same range. One helper uses a caller-given color and the other the
 * paint's link color; the new span sets color and underline when drawn. Text that is not Spannable
 * is left unchanged.
 */
package com.meituan.passport.utils;

import android.text.Spannable;
import android.text.TextPaint;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

public class SpannableHelper {

    public static class PassportCommonSpan extends URLSpan {
        public boolean underlined;
        public int color;

        public PassportCommonSpan(boolean underlined, int color) {
            // No URL is stored; the span serves only for its drawing style.
            super((String) null);
            this.underlined = underlined;
            this.color = color;
        }

        @Override
        public final void updateDrawState(TextPaint textPaint) {
            if (textPaint != null) {
                // A color of 0 means unset and falls back to the paint's link color;
                // applyDefaultSpans never sets color, so its links draw in linkColor.
                if (this.color != 0) {
                    textPaint.setColor(this.color);
                } else {
                    textPaint.setColor(textPaint.linkColor);
                }
                // The flag is applied inverted: both helpers pass true, so their links draw
                // without an underline.
                textPaint.setUnderlineText(!underlined);
            }
        }

        @Override
        public final void onClick(View view) {
            super.onClick(view);
        }

        public static final class Builder {
            public boolean underlined;
            public int color;


        }
    }

    public static void applyColoredSpans(TextView textView, int color) {
        if (textView.getText() instanceof Spannable) {
            int end = textView.getText().length() - 1;
            Spannable spanText = ((Spannable) textView.getText());
            URLSpan[] urlSpans = spanText.getSpans(0, end, URLSpan.class);
            for (URLSpan urlSpan : urlSpans) {
                urlSpan.getURL();
                // Each link's own start and end are read, reusing end, so the new span covers
                // exactly the old link's range; the original URLSpan stays attached beside it.
                int start = ((Spannable) textView.getText()).getSpanStart(urlSpan);
                end = ((Spannable) textView.getText()).getSpanEnd(urlSpan);
                PassportCommonSpan.Builder builder = new PassportCommonSpan.Builder();
                builder.underlined = true;
                builder.color = color;
                PassportCommonSpan span = new PassportCommonSpan(builder.underlined, builder.color);
                ((Spannable) textView.getText()).setSpan(span, start, end, 33);
            }
        }
    }

    public static void applyDefaultSpans(TextView textView) {
        if (textView.getText() instanceof Spannable) {
            int end = textView.getText().length() - 1;
            Spannable spans = ((Spannable) textView.getText());
            URLSpan[] urlSpans = spans.getSpans(0, end, URLSpan.class);
            for (URLSpan urlSpan : urlSpans) {
                urlSpan.getURL();
                int start = ((Spannable) textView.getText()).getSpanStart(urlSpan);
                end = ((Spannable) textView.getText()).getSpanEnd(urlSpan);
                PassportCommonSpan.Builder builder = new PassportCommonSpan.Builder();
                builder.underlined = true;
                PassportCommonSpan span = new PassportCommonSpan(builder.underlined, builder.color);
                ((Spannable) textView.getText()).setSpan(span, start, end, 33);
            }
        }
    }
}
