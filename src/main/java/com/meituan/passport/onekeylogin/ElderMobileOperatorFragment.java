/*
 * A variant of the one-tap operator login screen that uses its own layout. It restores the privacy
 * checkbox state from the fragment arguments and from saved state, and keeps that state through
 * pause and save. It picks per-operator tip and term text, wires a secondary-login button, and
 * replaces the privacy callbacks. When the user taps login without agreeing, its privacy dialog,
 * once confirmed, ticks the box and starts login directly.
 */
package com.meituan.passport.onekeylogin;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.meituan.android.privacy.aop.ActivityResultAOP;
import com.meituan.passport.IElderLoginImpl;
import com.meituan.passport.PassportLinkMovementMethod;
import com.meituan.passport.login.LoginRecord;
import com.meituan.passport.login.OAuthCenter;
import com.meituan.passport.utils.Arguments;
import com.meituan.passport.utils.LoganManager;
import com.meituan.passport.utils.LoginFunnelManager;
import com.meituan.passport.utils.ServiceLoaderUtils;
import com.meituan.passport.utils.SpannableHelper;
import com.meituan.passport.utils.Utils;
import com.meituan.passport.view.TextButton;

import mtscan.android.meituan.com.onekeylogin.R;

public class ElderMobileOperatorFragment extends MobileOperatorFragment {

    /**
     * Marks termAgreedResId as unset. An int field starts at 0, and Android resource ids are never
     * 0.
     */
    public static final int DEFAULT_VALUE = 0;

    /**
     * This stays at 0 when operatorType is anything other than "0", "1" or "2", and then the
     * layout's own term text is kept.
     */
    public int termAgreedResId;

    @Override
    public final void initVariables(Bundle savedInstanceState) {
        // The super call must run first. It sets operatorType, the presenter and
        // operatorLoginUtil, which the rest of this class reads.
        super.initVariables(savedInstanceState);
        if (getArguments() != null) {
            checkboxChecked = new Arguments.Parser(getArguments()).isChecked();
        }
        // Saved state is read after the arguments, so it wins. For example, if the arguments say
        // checked but the user unticked the box before recreation, onPause stored false and the
        // box comes back false.
        if (savedInstanceState != null && savedInstanceState.containsKey("extra_key_checkbox_is_checked")) {
            checkboxChecked = savedInstanceState.getBoolean("extra_key_checkbox_is_checked");
        }
        LoganManager.logTagged("ElderMobileOperatorFragment.initVaribles",
                savedInstanceState != null ? "savedInstanceState isn't null" : "savedInstanceState is null",
                "operatorType is : " + operatorType);
    }

    @Override
    public final void initViews(View view, Bundle savedInstanceState) {
        super.initViews(view, savedInstanceState);
        int type = 0;
        // The parsed number is used only for logging. A non-numeric type, such as the "" default,
        // leaves type at 0 and logs the exception tag.
        try {
            type = Integer.parseInt(operatorType);
            LoganManager.logTagged("ElderMobileOperatorFragment.initViews", "type is : ", String.valueOf(type));
        } catch (Exception e) {
            LoganManager.logTagged("ElderMobileOperatorFragment.initViews", "exception", "");
        }
        LoganManager.logTagged("ElderMobileOperatorFragment.initViews", "operatorType is : ", String.valueOf(type));
        // This runs after super.initViews, because that call is what assigns operatorCheckBox.
        setAgreeChecked(operatorCheckBox, checkboxChecked);
        // These lines override the tip text set by the base class and choose a matching term
        // string for each recognised type.
        if (TextUtils.equals(operatorType, "0")) {
            serviceView.setText(R.string.passport_china_telecom_login_tip);
            termAgreedResId = R.string.passport_elder_telecom_term_agreed;
        } else if (TextUtils.equals(operatorType, "1")) {
            serviceView.setText(R.string.passport_china_mobile_login_tip);
            termAgreedResId = (R.string.passport_elder_mobile_term_agreed);
        } else if (TextUtils.equals(operatorType, "2")) {
            serviceView.setText(R.string.passport_unicom_login_tip);
            termAgreedResId = (R.string.passport_elder_unicom_term_agreed);
        }
        if (termAgreedResId != DEFAULT_VALUE) {
            termAgreeView.setText(termAgreedResId);
        }
        setupOAuth(view);
        // A new movement method and new spans are applied because the term text was just replaced.
        // The links are then bound again against this method.
        PassportLinkMovementMethod method = new PassportLinkMovementMethod();
        termAgreeView.setMovementMethod(method);
        SpannableHelper.applyDefaultSpans(termAgreeView);
        String operatorName = operatorLoginUtil.getOperatorName(operatorType);
        bindTermLink(method, operatorName);
        bindPrivacyCheckbox(operatorCheckBox, operatorName);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        ActivityResultAOP.onActivityResultStart();
        // Request code 1 goes to the OAuth result handler under the "dynamic" tag instead of the
        // base class's tag. Every other code falls through to the base class.
        if (requestCode == 1) {
            ServiceLoaderUtils.onOAuthActivityResult(this,
                    "dynamic", requestCode, resultCode, data);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
        ActivityResultAOP.onActivityResultEnd();
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Capturing the box here means onSaveInstanceState, which runs after a pause, writes the
        // user's latest choice.
        checkboxChecked = operatorCheckBox.isChecked();
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (needRefreshTerm && termAgreeView != null && termAgreeView.getText() != null) {
            termAgreeView.setText(Utils.formatTermText(getContext(),
                    termAgreeView.getText().toString(), operatorType));
        }
    }

    @Override
    public final void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("extra_key_checkbox_is_checked", checkboxChecked);
    }

    @Override
    public final void setupOAuth(View view) {
        // This looks up the other-login button by its own id into a local variable, separate from
        // the serviceView field. INVISIBLE hides the button but keeps its layout space.
        TextButton serviceView = (TextButton) view.findViewById(R.id.passport_index_other_login_service);
        serviceView.setClickAction(new ElderOtherLoginClickAction(this, serviceView));
        if (!OAuthCenter.INSTANCE.hasOtherLoginType(LoginRecord.LoginType.CHINA_MOBILE))
            serviceView.setVisibility(View.INVISIBLE);
    }

    @Override
    public final void promptPrivacyAgreement() {

        // The click is recorded as not agreed first. The dialog's listener records it again as
        // agreed and then calls presenter.triggerLogin() directly, so the statistics reports in
        // performLogin() are not sent on this path.
        String loginType = Utils.getLoginType(operatorType);
        LoginFunnelManager.getInstance().recordLoginClick(getActivity(), false, loginType);
        String operatorName = operatorLoginUtil.getOperatorName(operatorType);
        showPrivacyDialog(operatorType, operatorName, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setAgreeChecked(operatorCheckBox, true);
                LoginFunnelManager.getInstance().recordLoginClick(getActivity(), true, loginType);
                presenter.triggerLogin();
            }
        });
    }

    @Override
    public final int getLayoutId() {
        return R.layout.passport_fragment_elder_operator;
    }

    @Override
    public final void initLoginCallback() {
        // This replaces the base callback. Unlike the base version, clicking privacy here only
        // records the current checkbox state and never toggles the box by hand.
        loginImpl = new IElderLoginImpl() {
            @Override
            public void onClickPrivacy(View v) {
                boolean isChecked = operatorCheckBox != null && operatorCheckBox.isChecked();
                LoginFunnelManager.getInstance().recordPrivacyCheck(getActivity(), isChecked ? "\u52fe\u9009" : "\u53d6\u6d88", operatorLoginUtil.getOperatorName(operatorType));
            }

            @Override
            public void setCheckboxStatus(boolean isChecked) {
                setAgreeChecked(operatorCheckBox, isChecked);
            }
        };
    }
}
