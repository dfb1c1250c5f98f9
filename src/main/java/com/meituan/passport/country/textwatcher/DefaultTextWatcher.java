/*
 * Same cursor handling as the 11-digit watcher, but spaces fall after every three digits. The
 * display positions of the spaces are therefore 3, 7, 11 and so on, which is why the checks use
 * modulo 4.
 */
package com.meituan.passport.country.textwatcher;

import android.text.Editable;
import android.widget.EditText;

import com.meituan.passport.country.phonecontroler.IPhoneControler;

public class DefaultTextWatcher extends TextWatcher {
    public int start;
    public int before;
    public int count;

    public DefaultTextWatcher(EditText editText, IPhoneControler phoneControler) {
        super(editText, phoneControler);
    }
    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        this.start = start;
        this.count = count;
        this.before = before;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        String phoneNumber = editable.toString().replace(" ", "");
        if (before + count == 1) {
            int newPosition = start + count;
            // Typing at a future space index skips it: with "123 456", typing at start 7 gives
            // "123 456 7" and the cursor moves to 9.
            if ((start % 4 == 3 && count == 1)) {
                newPosition = newPosition + 1;
            } else if ((start % 4 == 0 && start != 0 && before == 1)) {
                newPosition = newPosition - 1;
            }
            String phone = phoneControler.getFormatMobile(phoneNumber);
            // The cursor is clamped so setSelection never goes past the reformatted text.
            if (newPosition >= phone.length()) {
                newPosition = phone.length();
            }

            editText.setText(phone);
            editText.setSelection(newPosition);
        }
    }
}
