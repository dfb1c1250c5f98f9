// Stands in for the IM UI kit's processor of a recalled message's re-edit link: the label is styled as a link.
package com.sankuai.xm.imui.common.processors;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;

public class CancelProcessor extends TextProcessor {
    /** The label to style (the re-edit text). */
    public String text;
    public int linkColor;
    public boolean hasUnderline;

    @Override
    public CharSequence process(CharSequence source) {
        if (source == null || text == null || text.isEmpty()) {
            return source;
        }
        int start = source.toString().lastIndexOf(text);
        if (start < 0) {
            return source;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(source);
        builder.setSpan(new ForegroundColorSpan(linkColor), start, start + text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (hasUnderline) {
            builder.setSpan(new UnderlineSpan(), start, start + text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }
}
