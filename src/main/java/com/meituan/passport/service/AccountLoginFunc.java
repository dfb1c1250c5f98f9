/*
 * Builds account-login requests as an RxJava Func2 that takes a uuid and a fingerprint. call sends
 * loginv7 with the held service's parameter map and two empty strings. yodaSuccess builds a
 * replacement request through ObservableUtils.combineWithUuid after a verification success.
 */
package com.meituan.passport.service;

import com.meituan.passport.handler.resume.YodaConfirmSDKErrorResumeHandler;
import com.meituan.passport.pojo.User;
import com.meituan.passport.utils.NetUtils;
import com.meituan.passport.utils.ObservableUtils;

import rx.Observable;
import rx.functions.Func2;

public final class AccountLoginFunc implements Func2<String, String, Observable<User>>, YodaConfirmSDKErrorResumeHandler.YodaSuccessCallbacks {
    public final AccountLoginService service;

    public AccountLoginFunc(AccountLoginService accountLoginService) {
        service = accountLoginService;
    }

    @Override
    public Observable<User> call(String uuid, String fingerprint) {
        // The parameter map is rebuilt each time call runs, so it reflects service.params at that
        // moment.
        return NetUtils.getPassportUserApi().loginv7(service.params.buildParamMap(), "", "", uuid, fingerprint);
    }

    @Override
    public Observable<User> yodaSuccess(String uuid, String validate) {
        // The service, uuid, validate value and constant 9 go unchanged into the adapter, and
        // combineWithUuid turns it into the returned Observable.
        return ObservableUtils.combineWithUuid(new androidx.camera.core.processing.MultiCallbackAdapter(service, uuid, validate, 9));
    }
}
