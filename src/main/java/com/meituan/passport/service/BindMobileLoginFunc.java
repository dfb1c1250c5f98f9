/*
 * Issues the bind-mobile login request in two forms. The two-argument call sends the service's
 * current parameter map with the fixed arguments 1 and 0. The one-argument call first stores the
 * integer as a "confirm" parameter on the shared service params, then builds a new request via
 * ObservableUtils.combineWithUuid.
 */
package com.meituan.passport.service;

import com.meituan.passport.clickaction.Param;
import com.meituan.passport.pojo.User;
import com.meituan.passport.pojo.request.BaseParams;
import com.meituan.passport.utils.NetUtils;
import com.meituan.passport.utils.ObservableUtils;

import rx.Observable;
import rx.functions.Func1;
import rx.functions.Func2;

public final class BindMobileLoginFunc implements Func2<String, String, Observable<User>>, Func1<Integer, Observable<User>> {
    public final BindMobileLoginService service;

    public BindMobileLoginFunc(BindMobileLoginService service) {
        this.service = service;
    }

    @Override
    public Observable<User> call(String uuid, String fingerprint) {
        return NetUtils.getPassportUserApi().bindmobilelogin(service.params.buildParamMap(), 1, 0, uuid, fingerprint);
    }

    @Override
    public Observable<User> call(Integer integer) {
        BaseParams params = service.params;
        // The integer is sent as its decimal text, so 1 becomes "1".
        String confirm = Integer.toString(integer.intValue());
        // This writes into service.params, which the service also holds, so the confirm value
        // stays on those params after this call returns.
        params.addKeyedParam("confirm", new Param<>(confirm));
        return ObservableUtils.combineWithUuid(new androidx.camera.camera2.interop.e_2(service, integer, 10));
    }
}
