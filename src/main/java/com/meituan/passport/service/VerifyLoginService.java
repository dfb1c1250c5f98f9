/*
 * Sends the userverifyloginV2 request built from VerifyLoginParams. execute returns quietly
 * without an activity. Otherwise it wraps the request with uuid and fingerprint via
 * combineWithUuid and runs it on a PassportObservableLoader with activity-based exception handling
 * and the caller's successCallBacks.
 */
package com.meituan.passport.service;

import androidx.fragment.app.FragmentActivity;

import com.meituan.passport.converter.PassportObservableLoader;
import com.meituan.passport.pojo.User;
import com.meituan.passport.pojo.request.VerifyLoginParams;
import com.meituan.passport.utils.NetUtils;
import com.meituan.passport.utils.ObservableUtils;

import rx.Observable;

public class VerifyLoginService extends NetWorkService<VerifyLoginParams, User> {
    @Override
    public final void execute() {
        FragmentActivity activity = getActivity();
        // No request is sent and no callback fires when execute returns here.
        if (activity == null) {
            return;
        }
        // The parameter map is built inside the lambda, when the request runs, not when execute
        // runs.
        Observable<User> observable = ObservableUtils.combineWithUuid((uuid, fingerprint) ->
                NetUtils.getPassportUserApi().userverifyloginV2(params.buildParamMap()
                        , uuid, fingerprint));
        PassportObservableLoader<User> loader = new PassportObservableLoader<>();
        loader.exceptionHandler = createActivityExceptionHandler(activity);
        loader.dobar(activity.getSupportFragmentManager());
        loader.observable = observable;
        loader.setSuccessCallback(successCallBacks);
        // Runs after the handler, progress manager, observable and success callback are all
        // assigned.
        loader.load();
    }
}
