/*
 * Keeps the default three-digit grouping and masking but fixes numbers at exactly 9 digits.
 * getFormatMobile truncates through the overridden getMaxSize, so 10 typed digits keep only the
 * first 9.
 */
package com.meituan.passport.country.phonecontroler;

import android.text.TextWatcher;
import android.widget.EditText;

import com.meituan.passport.country.textwatcher.DefaultTextWatcher;

public class TaiWanPhoneControler extends DefaultPhoneControler {

    @Override
    public final TextWatcher getTextWatcher(EditText editText) {
        return new DefaultTextWatcher(editText, this);
    }

    @Override
    public final int getMaxSize() {
        return 9;
    }

    @Override
    public final int getMinSize() {
        return 9;
    }

}
