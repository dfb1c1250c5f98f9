// Stands in for Mach's text component: a TextView with its text attribute, the line-break settings read after it is laid out, and count-down text.
package com.sankuai.waimai.mach.component;

import android.content.Context;
import android.widget.TextView;

import com.sankuai.waimai.mach.component.base.MachComponent;

public class TextComponent extends MachComponent<TextView> {
    /** Whether the last word may be moved whole (word-wrap fitting on one line). */
    public boolean truncateMode;
    /** Whether the last line's break may be fixed. */
    public boolean textStyle;
    /** The word-wrap mode: "word-wrap", "tail" ... */
    public String maxLines;
    /** The count-down text attribute; set when the text shows a count-down. */
    public String countDownText;
    public long remainingMillis;

    @Override
    public TextView createView(Context context) {
        return new TextView(context);
    }

    @Override
    public void refresh() {
        countDownText = getAttr("count-down-text");
    }

    @Override
    public void onViewCreated(TextView v) {
        super.onViewCreated(v);
        String text = getAttr("content");
        if (text != null) {
            v.setText(text);
        }
    }

    /** Shows the remaining whole seconds as h:mm:ss. */
    public void onTick(long millisUntilFinished) {
        remainingMillis = millisUntilFinished;
        if (view != null) {
            long s = millisUntilFinished / 1000;
            view.setText(String.format(java.util.Locale.US, "%d:%02d:%02d", s / 3600, s / 60 % 60, s % 60));
        }
    }

    public void onCountDownFinish() {
        onTick(0);
    }
}
