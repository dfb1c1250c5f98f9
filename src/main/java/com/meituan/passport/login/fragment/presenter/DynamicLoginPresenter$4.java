package com.meituan.passport.login.fragment.presenter;

import com.meituan.passport.exception.ApiException;

/**
 * Hands a 101012 request-code failure to the view on the main thread.
 */
class DynamicLoginPresenter$4 implements Runnable {
    public final DynamicLoginPresenter presenter;
    public final ApiException apiException;

    public DynamicLoginPresenter$4(DynamicLoginPresenter presenter, ApiException apiException) {
        this.presenter = presenter;
        this.apiException = apiException;
    }

    @Override
    public final void run() {
        presenter.getView().handleLoginFail(apiException);
    }
}
