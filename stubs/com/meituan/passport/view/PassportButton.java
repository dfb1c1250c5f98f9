// Stand-in for the passport SDK's main button of its screens: its click runs a ClickAction; bound to a phone input it is enabled only while a number is typed.
package com.meituan.passport.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import com.meituan.passport.clickaction.ClickAction;

public class PassportButton extends AppCompatButton {
    public PassportButton(Context context) {
        super(context);
    }

    public PassportButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setClickAction(ClickAction action) {
        setOnClickListener(action == null ? null : action::onClick);
    }

    public void bindInputView(PassportMobileInputViewV2 inputView) {
        setEnabled(!TextUtils.isEmpty(inputView.getPhoneNumber()));
        inputView.mobileEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                setEnabled(!TextUtils.isEmpty(inputView.getPhoneNumber()));
            }
        });
    }
}
