/*
 * Declares the contract between a login screen and its presenter. The presenter takes parameters
 * through loadData and starts the request with triggerLogin. The view learns the outcome through
 * handleLoginSuccess with a result of type R, or through handleLoginFail with a non-null
 * ApiException.
 */
package com.meituan.passport.login.fragment.presenter;

import androidx.annotation.NonNull;

import com.meituan.passport.exception.ApiException;
import com.meituan.passport.pojo.request.BaseParams;
import com.meituan.passport.presenter.IPresenter;

public interface LoginConstruct {

    public interface View<R> {
        void handleLoginFail(@NonNull ApiException apiException);

        void handleLoginSuccess(R r);
    }

    public interface Presenter extends IPresenter<View> {
        void loadData(BaseParams baseParams);

        void triggerLogin();
    }
}
