/*
 * A LengthFilter that caps text at the maximum length and also calls the owning input's
 * afterTextChanged with the current text whenever an edit arrives while the text outside the
 * replaced range already fills the cap.
 */
package com.meituan.msi.api.component.input;

import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;

public class CustomLengthFilter extends InputFilter.LengthFilter {
    public final MSIBaseInput input;

    public CustomLengthFilter(int max, MSIBaseInput input) {
        super(max);
        this.input = input;
    }

    @Override
    public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Notify the input when no room is left for new characters
        if ((-dest.length()) + (dend - dstart) + getMax() <= 0) {
            this.input.afterTextChanged(SpannableStringBuilder.valueOf(dest));
        }
        return super.filter(source, start, end, dest, dstart, dend);
    }
}
