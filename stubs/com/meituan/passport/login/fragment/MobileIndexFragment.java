// Stand-in for the passport SDK's phone-number entry screen (not hosted in this build: LoginActivity shows ElderDynamicAccountLoginFragment).
package com.meituan.passport.login.fragment;

import android.widget.Toast;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.meituan.passport.BasePassportFragment;

public abstract class MobileIndexFragment extends BasePassportFragment {
    /** Whether the agreement must be ticked before a code is sent. */
    public boolean needCheckAgreement = true;
    public AppCompatCheckBox privacyCheckBox;

    /** Asks the person to tick the agreement first. */
    public void showAgreementTip() {
        if (getContext() != null) {
            Toast.makeText(getContext(), "请先阅读并同意协议", Toast.LENGTH_SHORT).show();
        }
    }

    /** Sends the SMS code for the entered number: the screen is not hosted, so nothing is sent. */
    public void requestVerifyCode() {
    }
}
