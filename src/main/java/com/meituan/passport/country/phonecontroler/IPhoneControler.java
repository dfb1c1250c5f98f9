/*
 * Contract for region-specific phone handling: display formatting, masking, a live-typing watcher
 * and digit-count bounds.
 */
package com.meituan.passport.country.phonecontroler;

import android.text.TextWatcher;
import android.widget.EditText;

public interface IPhoneControler {

    String getFormatMobile(String mobile);

    String getMaskedMobile(String mobile);

    TextWatcher getTextWatcher(EditText editText);

    int getMaxSize();

    int getMinSize();

}
