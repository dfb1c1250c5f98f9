/*
 * Dispatches login-page button clicks for two fragment types, running the page action and its
 * reports for each click. actionType 0 and 1 act on an AccountLoginFragment (password retrieval
 * and password login), and any other value acts on a MobileIndexFragment (requesting a
 * verification code). A fragment of the wrong type makes the cast throw ClassCastException. Both
 * login paths check the privacy checkbox first: if it is unchecked, they report a failed click and
 * show the agreement tip instead of going on.
 */
package com.meituan.passport.login.fragment;

import android.view.View;

import com.meituan.passport.BasePassportFragment;
import com.meituan.passport.clickaction.ClickAction;
import com.meituan.passport.exception.babel.MetricsUtil;
import com.meituan.passport.utils.LoginFunnelManager;
import com.meituan.passport.utils.StatisticsUtils;
import com.meituan.passport.utils.Utils;

/**
 * 按 actionType 分发登录页按钮的点击事件
 */
public final class LoginClickAction implements ClickAction {

    public final int actionType;
    public final BasePassportFragment fragment;


    public LoginClickAction(BasePassportFragment fragment, int actionType) {
        this.actionType = actionType;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (actionType) {
            case 0:
                AccountLoginFragment acountFragment = ((AccountLoginFragment) fragment);
                acountFragment.retrievePassword();
                StatisticsUtils.reportModelClick(acountFragment, "b_vevz05v7", "c_01clrpum");
                MetricsUtil.reportOperatorLoginBtn("account", "按钮");
                break;

            case 1:
                AccountLoginFragment acountLoginfragment = ((AccountLoginFragment) fragment);
                // The click metric goes out before the keyboard is hidden and before the checkbox
                // is read, so it also counts taps that end at the agreement tip.
                MetricsUtil.reportLoginBtn("account", "点击");
                Utils.hideFragmentSoftInput(acountLoginfragment);
                if (!acountLoginfragment.privacyCheckBox.isChecked()) {
                    LoginFunnelManager.getInstance().reportLoginClick(acountLoginfragment.getActivity(), false, "\u8d26\u53f7\u5bc6\u7801\u767b\u5f55");
                    acountLoginfragment.showAgreementTip();
                } else {
                    // Login starts first, and only then does the funnel record a successful click
                    // and a login attempt with the "account" type.
                    acountLoginfragment.login();
                    LoginFunnelManager.getInstance().reportLoginClick(acountLoginfragment.getActivity(), true, "\u8d26\u53f7\u5bc6\u7801\u767b\u5f55");
                    LoginFunnelManager.getInstance().reportLogin(acountLoginfragment.getActivity(), "account", "login");
                    StatisticsUtils.reportModelClick(acountLoginfragment, "b_eo3uq7u8", "c_01clrpum");
                }
                break;
            default:
                MobileIndexFragment dynamicFragment = ((MobileIndexFragment) fragment);
                MetricsUtil.reportLoginBtn("dynamic", "点击");
                // When needCheckAgreement is false, the checkbox is ignored and the code is always
                // requested.
                if (dynamicFragment.needCheckAgreement && !dynamicFragment.privacyCheckBox.isChecked()) {
                    LoginFunnelManager.getInstance().reportLoginClick(dynamicFragment.getActivity(), false, "\u77ed\u4fe1-\u8bed\u97f3\u9a8c\u8bc1\u7801\u767b\u5f55");
                    dynamicFragment.showAgreementTip();
                } else {
                    dynamicFragment.requestVerifyCode();
                    LoginFunnelManager.getInstance().reportLoginClick(dynamicFragment.getActivity(), true, "\u77ed\u4fe1-\u8bed\u97f3\u9a8c\u8bc1\u7801\u767b\u5f55");
                    // This click is reported against the parent fragment, not against
                    // dynamicFragment itself.
                    StatisticsUtils.reportModelClick(dynamicFragment.getParentFragment(), "b_i7df8i62", "c_hvcwz3nv");
                }
                break;
        }
    }
}
