package com.meituan.passport.login.fragment.presenter;

import com.meituan.passport.exception.ApiException;

/**
 * Posted by the failure callback to hand a 101005 error to the view on the main thread.
 */
class AccountLoginPresenter$2 implements Runnable {
    public final AccountLoginPresenter presenter;
    public final ApiException apiException;

    public AccountLoginPresenter$2(AccountLoginPresenter presenter, ApiException apiException) {
        this.presenter = presenter;
        this.apiException = apiException;
    }

    @Override
    public final void run() {
        presenter.getView().handleLoginFail(apiException);
    }
}
