/*
 * Formats, masks and bounds 11-digit numbers. getFormatMobile groups digits 3-4-4 with spaces, and
 * getMaskedMobile hides the middle four digits. getTextWatcher returns a ChinaTextWatcher bound to
 * this controller, so the field is reformatted while the user types.
 */
package com.meituan.passport.country.phonecontroler;

import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import com.meituan.passport.country.textwatcher.ChinaTextWatcher;

public class ChinaPhoneControler implements IPhoneControler {

    @Override
    public final String getFormatMobile(String mobile) {
        if (mobile == null) {
            return "";
        }
        StringBuilder stringBuilder = new StringBuilder(mobile);
        // Inputs of 1 to 3 characters, and empty input, are returned unchanged; null gives an
        // empty string. With 4 to 7 characters only one space is added, after the third: "12345"
        // becomes "123 45".
        if (!TextUtils.isEmpty(mobile) && mobile.length() >= 4) {
            if (mobile.length() < 8) {
                return stringBuilder.insert(3, ' ').toString();
            } else if (mobile.length() <= 11) {
                // The second insert index 8 counts the first space, so "12345678" becomes "123
                // 4567 8".
                return stringBuilder.insert(3, ' ').insert(8, ' ').toString();
            } else {
                // Longer input still gets both spaces and is cut to 13 characters, which keeps the
                // first 11 digits: "123456789012" becomes "123 4567 8901".
                return stringBuilder.insert(3, ' ').insert(8, ' ').toString().substring(0, 13);
            }
        }
        return mobile;
    }

    @Override
    public final String getMaskedMobile(String mobile) {
        // Only input of exactly 11 characters is masked, for example "13812345678" becomes
        // "138****5678"; anything else is returned as given.
        if (!TextUtils.isEmpty(mobile) && mobile.length() == 11) {
            return new StringBuilder().append(mobile.substring(0, 3)).append("****").append(mobile.substring(7)).toString();
        }
        return mobile;
    }

    @Override
    public final TextWatcher getTextWatcher(EditText editText) {
        return new ChinaTextWatcher(editText, this);
    }

    @Override
    public final int getMaxSize() {
        return 11;
    }

    @Override
    public final int getMinSize() {
        return 11;
    }

}
