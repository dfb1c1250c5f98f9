/*
 * onTextChanged records each edit range, and afterTextChanged strips the spaces, reformats through
 * the controller and rewrites the field. The cursor is then moved so it steps over the spaces at
 * display indexes 3 and 8.
 */
package com.meituan.passport.country.textwatcher;

import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.meituan.passport.R;
import com.meituan.passport.country.phonecontroler.IPhoneControler;
import com.meituan.passport.utils.Utils;

/**
 * Formats China phone numbers while typing
 */
public class ChinaTextWatcher extends TextWatcher {
    /**
     * Edit range from the latest onTextChanged; afterTextChanged relies on these being set before
     * it runs.
     */
    public int start;
    public int before;
    public int count;

    public ChinaTextWatcher(EditText editText, IPhoneControler phoneControler) {
        super(editText, phoneControler);
    }
    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        this.start = start;
        this.count = count;
        this.before = before;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        String phoneNumber = editable.toString().replace(" ", "");
        // Only edits that insert or remove exactly one character are reformatted; pastes and other
        // multi-character edits keep their text as entered.
        if (before + count == 1) {
            int newPosition = start + count;
            // Typing at index 3 or 8 lands where a space will appear, so the cursor skips it.
            // Typing "4" after "123" gives "123 4" with the cursor at 5, not 4.
            if ((start == 3 && count == 1) || (start == 8 && count == 1)) {
                newPosition = newPosition + 1;
            } else if ((start == 4 && before == 1) || (start == 9 && before == 1)) {
                newPosition = newPosition - 1;
            }
            // At 12 or more digits an accessibility announcement is made, provided Utils.x() holds
            // and the field exists.
            if (!TextUtils.isEmpty(phoneNumber) && phoneNumber.length() >= 12) {
                View view = editText;
                if (Utils.x() && view != null) {
                    view.announceForAccessibility(Utils.p(view.getContext(),
                            R.string.passport_accessibility_phone_number_long_than_specification_length));
                }
            }
            String phone = phoneControler.getFormatMobile(phoneNumber);

            // The cursor is clamped to the new text length, and then to 13, the longest formatted
            // length.
            if (newPosition >= phone.length()) {
                newPosition = phone.length();
            }
            if (newPosition > 13) {
                newPosition = 13;
            }
            editText.setText(phone);
            editText.setSelection(newPosition);
        }
    }
}
