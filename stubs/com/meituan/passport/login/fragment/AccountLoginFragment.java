// Stand-in for the passport SDK's password login screen (not hosted in this build: the sign-in stand-in takes SMS-code logins only).
package com.meituan.passport.login.fragment;

import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.meituan.passport.BasePassportFragment;
import com.meituan.passport.view.PassportMobileInputViewV2;
import com.meituan.passport.view.PwdInputView;

public abstract class AccountLoginFragment extends BasePassportFragment {
    public static final int DEFAULT_FLAG = 0;

    public PassportMobileInputViewV2 mobileInputView;
    public PwdInputView passwordInputView;
    /** The retrieve-password and switch-to-code links. */
    public View firstActionView;
    public View secondActionView;
    public AppCompatCheckBox privacyCheckBox;
    /** The error shown under the inputs ("" for none). */
    public String errorMessage = "";

    public void setCheckboxStatus(AppCompatCheckBox checkBox, boolean checked) {
        setAgreeChecked(checkBox, checked);
    }

    public void setErrorMessage(String message) {
        errorMessage = message == null ? "" : message;
    }

    /** Sets up the other-login button under the inputs. */
    public void bindOtherLoginButton(View root) {
    }

    /** Sets up the submit button. */
    public void bindSubmitButton() {
    }

    /** The submit button of the login type; onAgree runs when it is pressed with the agreement asked first. */
    public void initSubmitButton(String operatorType, String loginType, View.OnClickListener onAgree) {
    }

    /** Sets up loginImpl (privacy prompt answers). */
    public void createLoginImpl() {
    }

    public void navigateToDynamicLogin() {
    }

    /** Opens password retrieval: no retrieval page is hosted here. */
    public void retrievePassword() {
    }

    /** Asks the person to tick the agreement first. */
    public void showAgreementTip() {
        if (getContext() != null) {
            Toast.makeText(getContext(), "请先阅读并同意协议", Toast.LENGTH_SHORT).show();
        }
    }

    public void startLogin() {
        login();
    }

    /** Password login: the sign-in server stand-in holds no passwords, so its refusal is shown. */
    public void login() {
        java.util.Map<String, Object> params = new java.util.HashMap<>();
        params.put("mobile", mobileInputView == null ? "" : mobileInputView.getPhoneNumber());
        com.meituan.passport.utils.NetUtils.getApiService()
                .loginv7(params, "", "", com.meituan.passport.utils.NetUtils.getUuid(), com.meituan.passport.utils.NetUtils.getFingerprint())
                .subscribe(user -> { }, error -> setErrorMessage(error.getMessage()));
    }
}
