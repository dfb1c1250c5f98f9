// Stands in for the IM UI kit's fold processor: a long text is cut to its first 200 characters and ends in a tappable unfold link.
package com.sankuai.xm.imui.common.processors;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;

public class FoldProcessor extends TextProcessor {
    /** The link the unfold text carries. */
    public static final String FOLD_LINK = "xmfold://unfold";
    private static final int FOLD_LENGTH = 200;
    private final int linkColor;
    private final boolean underline;

    public FoldProcessor(int linkColor, boolean underline, Context context) {
        this.linkColor = linkColor;
        this.underline = underline;
    }

    /** Whether the tapped link is the unfold link of this text. */
    public static boolean isFoldLink(String link, CharSequence text) {
        return FOLD_LINK.equals(link) && text != null;
    }

    @Override
    public CharSequence process(CharSequence text) {
        if (text == null || text.length() <= FOLD_LENGTH) {
            return text;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(text.subSequence(0, FOLD_LENGTH)).append("...");
        int start = builder.length();
        builder.append("展开");
        builder.setSpan(new URLSpan(FOLD_LINK), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(linkColor), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (underline) {
            builder.setSpan(new UnderlineSpan(), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }
}
