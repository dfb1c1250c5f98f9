/*
 * Groups digits in threes separated by spaces, masks a middle run whose width depends on length,
 * and limits numbers to 5 to 15 digits. getFormatMobile reads the size through getMaxSize, so
 * subclasses that override it change the truncation too.
 */
package com.meituan.passport.country.phonecontroler;

import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import com.meituan.passport.country.textwatcher.DefaultTextWatcher;

public class DefaultPhoneControler implements IPhoneControler {

    @Override
    public final String getFormatMobile(String mobile) {
        // Truncation uses the overridable getMaxSize, so a subclass with a lower limit cuts input
        // shorter.
        if (mobile.length() > getMaxSize())
            mobile = mobile.substring(0, getMaxSize());
        // index is the number of spaces, ceil(length/3) - 1: 7 digits gives 2, while 6 digits
        // gives 2 and is reduced to 1. Empty input gives 0, so nothing is inserted.
        int index = mobile.length() / 3;
        if (mobile.length() % 3 == 0)
            index--;
        StringBuilder stringBuffer = new StringBuilder(mobile);
        // Spaces are inserted from the right, so earlier offsets stay valid: "1234567" becomes
        // "123456 7" and then "123 456 7".
        while (index > 0) {
            stringBuffer.insert(index * 3, ' ');
            index--;
        }
        return stringBuffer.toString();
    }

    @Override
    public final String getMaskedMobile(String mobile) {
        // Lengths outside 5 to 11 are returned unmasked. Within the range the hidden run grows
        // with length: 6 characters "123456" become "12**56", and 9 characters "123456789" become
        // "123***789".
        if (!TextUtils.isEmpty(mobile) && mobile.length() >= 5 && mobile.length() <= 11) {
            switch (mobile.length()) {
                case 5:
                case 6:
                    return new StringBuilder().append(mobile.substring(0, 2)).append("**").append(mobile.substring(4)).toString();
                case 7:
                    return new StringBuilder().append(mobile.substring(0, 2)).append("***").append(mobile.substring(5)).toString();
                case 8:
                case 9:
                    return new StringBuilder().append(mobile.substring(0, 3)).append("***").append(mobile.substring(6)).toString();
                case 10:
                case 11:
                    return new StringBuilder().append(mobile.substring(0, 3)).append("****").append(mobile.substring(7)).toString();
                default:
                    break;
            }
        }
        return mobile;
    }

    @Override
    public TextWatcher getTextWatcher(EditText editText) {
        return new DefaultTextWatcher(editText, this);
    }

    /**
     * Overridable upper bound, which getFormatMobile also uses to truncate.
     */
    @Override
    public int getMaxSize() {
        return 15;
    }

    @Override
    public int getMinSize() {
        return 5;
    }

}
