/*
 * Account and password login screen with larger fonts, built on AccountLoginFragment. The privacy
 * checkbox state moves through several steps. readArguments loads it from the arguments and then
 * from saved state, and onViewReady applies it to the checkbox. onPause reads it back from the
 * live checkbox, and onSaveInstanceState stores it. Screens opened from here (other login methods,
 * dynamic login) get a bundle from buildArguments carrying the typed phone number, country code
 * and checkbox state. OAuth results with request code 1 go to ServiceLoaderUtils; any other
 * request code goes to the superclass.
 */
package com.meituan.passport.login.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.meituan.android.privacy.aop.ActivityResultAOP;
import com.meituan.passport.IElderLoginImpl;
import com.meituan.passport.R;
import com.meituan.passport.clickaction.ClickAction;
import com.meituan.passport.exception.babel.MetricsUtil;
import com.meituan.passport.login.ElderLoginNavigateType;
import com.meituan.passport.login.LoginRecord;
import com.meituan.passport.login.OAuthCenter;
import com.meituan.passport.utils.Arguments;
import com.meituan.passport.utils.LoginFunnelManager;
import com.meituan.passport.utils.ServiceLoaderUtils;
import com.meituan.passport.view.TextButton;
import com.sankuai.common.utils.ColorUtils;
import com.sankuai.meituan.navigation.Navigation;

public class ElderAccountLoginFragment extends AccountLoginFragment {

    public static final int defaultInt = 0;

    /**
     * Saved state is read after the fragment arguments, so a value stored under
     * extra_key_checkbox_is_checked overrides the one passed in arguments. If neither source holds
     * it, checkboxChecked keeps whatever value it had after super.readArguments.
     */
    @Override
    public final void readArguments(Bundle bundle) {
        super.readArguments(bundle);

        if (getArguments() != null) {
            Arguments.Parser p = new Arguments.Parser(getArguments());
            checkboxChecked = p.isCheckboxChecked();
        }

        if (bundle != null) {
            if (bundle.containsKey("extra_key_checkbox_is_checked")) {
                checkboxChecked = bundle.getBoolean("extra_key_checkbox_is_checked");
            }
        }
    }



    /**
     * Runs the superclass setup first, then applies the stored checkbox state and sets input text
     * sizes to 22. Passing null to setOnClickListener leaves both action views with no click
     * handler.
     */
    @Override
    public final void onViewReady(View view, Bundle bundle) {
        super.onViewReady(view, bundle);
        setCheckboxStatus(privacyCheckBox, checkboxChecked);

        mobileInputView.setHintTextSize(22);
        mobileInputView.setLeftTextSize(22.0F);
        mobileInputView.setEditTextSize(22);
        mobileInputView.setHintTextColor(ColorUtils.parseColorOrDefault("#80999999", Color.BLACK));
        mobileInputView.setLeftTextColor(ColorUtils.parseColorOrDefault("#ff111111", Color.BLACK));

        passwordInputView.setHintTextSize(22);
        passwordInputView.setTextSize(22);
        firstActionView.setOnClickListener(null);

        secondActionView.setOnClickListener(null);
    }

    /**
     * Request code 1 is handed to ServiceLoaderUtils with the dynamic prefix instead of to the
     * superclass. The AOP start and end calls bracket both branches.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        ActivityResultAOP.onActivityResultStart();
        final String oAuthUrlPrefix = "dynamic";
        if (requestCode == 1) {
            ServiceLoaderUtils.onOAuthActivityResult(this, oAuthUrlPrefix, requestCode, resultCode, data);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
        ActivityResultAOP.onActivityResultEnd();
    }

    /**
     * Captures the live checkbox so that a later onSaveInstanceState writes the user's current
     * choice instead of the value read at startup.
     */
    @Override
    public final void onPause() {
        super.onPause();
        checkboxChecked = privacyCheckBox.isChecked();
    }


    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("extra_key_checkbox_is_checked", checkboxChecked);
    }



    /**
     * The click handler passes the current input and checkbox state on to the other-login screen.
     * INVISIBLE hides the button but, unlike GONE, keeps its space in the layout.
     */
    @Override
    public final void bindOtherLoginButton(View root) {
        TextButton other = root.findViewById(R.id.passport_login_other);
        other.setClickAction(new ClickAction() {
            @Override
            public final void onClick(View view) {
                navigateToOtherLogin(mobileInputView, buildArguments(), LoginRecord.LoginType.ACCOUNT);
                MetricsUtil.reportSwitchLoginTypeBtn("account", "使用其他方式登录");
            }
        });

        // 如果没有任何其他登录方式，那隐藏掉 使用其他方式登录 按钮
        if (!OAuthCenter.INSTANCE.hasOtherLoginType(LoginRecord.LoginType.ACCOUNT)) {
            other.setVisibility(View.INVISIBLE);
        }
    }




    /**
     * The listener marks the privacy checkbox as checked before it reports the click and calls
     * startLogin.
     */
    @Override
    public final void bindSubmitButton() {
        initSubmitButton("-1", "account", new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                setCheckboxStatus(privacyCheckBox, true);
                LoginFunnelManager.getInstance().reportLoginButtonClick(getActivity(), true, "账号密码登录");
                startLogin();
            }
        });
    }




    /**
     * Uses the same bundle as the other-login button, so the dynamic login screen opens with the
     * phone number, country code and checkbox state already entered here.
     */
    @Override
    public final void navigateToDynamicLogin() {
        Bundle args = buildArguments();
        Navigation.findNavController(mobileInputView).navigate(ElderLoginNavigateType.DynamicAccount.destination, args, null);
    }

    /**
     * 构建参数
     */
    public final Bundle buildArguments() {
        // Reads the live views rather than the cached checkboxChecked field, so the bundle matches
        // the screen even when onPause has not yet run.
        Arguments.Builder builder = new Arguments.Builder();
        builder.phoneNumber = mobileInputView.getPhoneNumber();
        builder.countryCode = mobileInputView.getCountryCode();
        builder.checkboxChecked = privacyCheckBox.isChecked();
        return builder.build();
    }

    @Override
    public final int getLayoutId() {
        return R.layout.passport_fragment_elder_mobilepassword;
    }

    /**
     * The anonymous implementation routes checkbox changes back to this fragment's privacyCheckBox
     * and reports privacy clicks to the login funnel.
     */
    @Override
    public final void createLoginImpl() {
        this.loginImpl = new IElderLoginImpl() {
            /**
             * 设置隐私协议的状态
             */
            @Override
            public final void setCheckboxStatus(boolean isChecked) {
                ElderAccountLoginFragment.this.setCheckboxStatus(privacyCheckBox, isChecked);
            }

            @Override
            public final void onClickPrivacy(View view) {
                // A null checkbox counts as unchecked, so the event is then reported with the 取消
                // label.
                boolean isChecked = privacyCheckBox != null && privacyCheckBox.isChecked();
                LoginFunnelManager.getInstance().reportPrivacyCheckClick(getActivity(), isChecked ? "勾选" : "取消", "account");
            }
        };
    }

}
