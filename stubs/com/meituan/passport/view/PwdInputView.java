// Stand-in for the passport SDK's password field: an edit text whose content enables the login button, with a show/hide toggle.
package com.meituan.passport.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.meituan.passport.module.IEnableAction;
import com.meituan.passport.module.IPassportEnableControler;
import com.meituan.passport.module.PassportEnableCompat;

public class PwdInputView extends LinearLayout implements IEnableAction {
    /** Hears the person show or hide the password. */
    public interface PwdVisibilityModel {
        void onVisibilityChanged(boolean visible);
    }

    public PassportEditText passwordEditText;
    public CheckBox visibilityToggle;
    private final PassportEnableCompat enableCompat = new PassportEnableCompat();
    private PwdVisibilityModel visibilityModel;

    public PwdInputView(Context context) {
        this(context, null);
    }

    public PwdInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        passwordEditText = new PassportEditText(context);
        passwordEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        addView(passwordEditText, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        visibilityToggle = new CheckBox(context);
        addView(visibilityToggle, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        visibilityToggle.setOnCheckedChangeListener((button, visible) -> {
            passwordEditText.setInputType(InputType.TYPE_CLASS_TEXT | (visible
                    ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType.TYPE_TEXT_VARIATION_PASSWORD));
            passwordEditText.setSelection(passwordEditText.length());
            if (visibilityModel != null) {
                visibilityModel.onVisibilityChanged(visible);
            }
        });
        passwordEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                enableCompat.enableAll(!TextUtils.isEmpty(s));
            }
        });
    }

    @Override
    public void addEnableAction(IPassportEnableControler controler) {
        enableCompat.addEnableAction(controler);
        controler.enable(!TextUtils.isEmpty(passwordEditText.getText()));
    }

    public void addPwdVisibilityModel(PwdVisibilityModel model) {
        this.visibilityModel = model;
    }

    /** The typed password. */
    public android.text.Editable getEditText() {
        return passwordEditText.getText();
    }

    public void setHintTextSize(int sp) {
        passwordEditText.setTextSize(android.util.TypedValue.COMPLEX_UNIT_SP, sp);
    }

    public void setTextSize(int sp) {
        passwordEditText.setTextSize(android.util.TypedValue.COMPLEX_UNIT_SP, sp);
    }
}
