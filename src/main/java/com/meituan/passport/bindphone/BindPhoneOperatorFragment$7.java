package com.meituan.passport.bindphone;

import android.view.View;

import com.meituan.passport.utils.LoginFunnelManager;

/**
 * Confirm button of the bind error dialog. It reports the click with its label, then opens the
 * other-phone binding page.
 */
class BindPhoneOperatorFragment$7 implements View.OnClickListener {
    public final BindPhoneOperatorFragment fragment;
    public final String val$str;

    public BindPhoneOperatorFragment$7(BindPhoneOperatorFragment bindPhoneOperatorFragment, String str) {
        this.fragment = bindPhoneOperatorFragment;
        this.val$str = str;
    }

    @Override
    public final void onClick(View view) {
        LoginFunnelManager.getInstance().reportDialogClick(this.fragment.getContext(), BaseBindPhoneFragment.getLoginTypeName(this.fragment.loginType), this.val$str);
        BindPhoneOperatorFragment.openOtherPhoneBinding(this.fragment);
    }
}
