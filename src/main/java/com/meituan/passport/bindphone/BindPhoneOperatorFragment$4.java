package com.meituan.passport.bindphone;

import android.view.View;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;

import com.meituan.passport.ILoginImpl;

class BindPhoneOperatorFragment$4 implements ILoginImpl {
    public final BindPhoneOperatorFragment fragment;

    public BindPhoneOperatorFragment$4(BindPhoneOperatorFragment bindPhoneOperatorFragment) {
        this.fragment = bindPhoneOperatorFragment;
    }

    /**
     * The user agreed from the privacy prompt: the checkbox is ticked first, then login starts
     * without a second tap.
     */
    @Override
    public final void onAgreePrivacy(@NonNull String callbackData) {
        if (this.fragment.agreeCheckBox != null) {
            this.fragment.setAgreeChecked(this.fragment.agreeCheckBox, true);
        }
        BindPhoneOperatorFragment.startOperatorLogin(this.fragment);
    }

    @Override
    public final void onClickPrivacy(View view) {
        // A CompoundButton has already toggled itself on click, so only other views flip the
        // checkbox by hand and announce the click for accessibility.
        boolean isChecked = this.fragment.agreeCheckBox != null && this.fragment.agreeCheckBox.isChecked();
        if (!(view instanceof CompoundButton)) {
            this.fragment.setAgreeChecked(this.fragment.agreeCheckBox, !isChecked);
            if (this.fragment.agreeCheckBox != null) {
                this.fragment.agreeCheckBox.sendAccessibilityEvent(1);
            }
        }
    }
}
