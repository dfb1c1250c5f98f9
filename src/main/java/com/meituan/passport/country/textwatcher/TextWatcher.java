/*
 * Base for the phone watchers: it holds the field they rewrite and the controller whose formatting
 * they apply.
 */
package com.meituan.passport.country.textwatcher;

import android.widget.EditText;

import com.meituan.passport.country.phonecontroler.IPhoneControler;

public abstract class TextWatcher implements android.text.TextWatcher {

    public EditText editText;
    public IPhoneControler phoneControler;

    public TextWatcher(EditText editText, IPhoneControler phoneControler) {
        this.editText = editText;
        this.phoneControler = phoneControler;
    }
}
