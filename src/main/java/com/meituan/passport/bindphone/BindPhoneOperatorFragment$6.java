package com.meituan.passport.bindphone;

import android.view.View;

import com.meituan.passport.utils.LoginFunnelManager;

/**
 * Cancel button of the bind error dialog. It only reports the click with the button's label text.
 */
class BindPhoneOperatorFragment$6 implements View.OnClickListener {
    public final BindPhoneOperatorFragment fragment;
    public final String val$cancelText;

    public BindPhoneOperatorFragment$6(BindPhoneOperatorFragment bindPhoneOperatorFragment, String str) {
        this.fragment = bindPhoneOperatorFragment;
        this.val$cancelText = str;
    }

    @Override
    public final void onClick(View view) {
        LoginFunnelManager.getInstance().reportDialogClick(this.fragment.getContext(), BaseBindPhoneFragment.getLoginTypeName(this.fragment.loginType), this.val$cancelText);
    }
}
