package com.meituan.passport.login.fragment.presenter;

import com.meituan.passport.pojo.response.SmsRequestCode;

/**
 * Hands the SMS request-code result to the view's handleLoginSuccess on the main thread.
 */
class DynamicLoginPresenter$3 implements Runnable {
    public final DynamicLoginPresenter presenter;
    public final SmsRequestCode smsRequestCode;

    public DynamicLoginPresenter$3(DynamicLoginPresenter presenter, SmsRequestCode smsRequestCode) {
        this.presenter = presenter;
        this.smsRequestCode = smsRequestCode;
    }

    @Override
    public final void run() {
        ((LoginConstruct.View) presenter.getView()).handleLoginSuccess(smsRequestCode);
    }
}
