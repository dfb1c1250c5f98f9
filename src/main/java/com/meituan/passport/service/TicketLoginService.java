/*
 * Logs in with a single ticket parameter. execute needs both a fragment and its activity. It
 * builds a ticketLogin request from the parameter map plus uuid and fingerprint, runs it through a
 * PassportObservableLoader with fragment-based exception handling, and passes the result to
 * successCallBacks.
 */
package com.meituan.passport.service;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.meituan.passport.converter.PassportObservableLoader;
import com.meituan.passport.pojo.User;
import com.meituan.passport.pojo.request.OneParam;
import com.meituan.passport.utils.NetUtils;
import com.meituan.passport.utils.ObservableUtils;

import rx.Observable;

public class TicketLoginService extends NetWorkService<OneParam<String>, User> {
    @Override
    public final void execute() {
        Fragment fragment = getFragment();
        // Returns without any callback when there is no fragment or its activity is gone.
        if (fragment == null) {
            return;
        }
        FragmentActivity activity = fragment.getActivity();
        if (activity == null) {
            return;
        }
        // buildParamMap runs inside the lambda, so the map reflects params when the request is
        // made.
        Observable<User> observable = ObservableUtils.combineWithUuid((uuid, fingerprint) ->
                NetUtils.getPassportUserApi().ticketLogin(params.buildParamMap(),
                        uuid, fingerprint));
        PassportObservableLoader<User> loader = new PassportObservableLoader<>();
        // Errors are routed through the fragment rather than the activity.
        loader.exceptionHandler = createFragmentExceptionHandler(fragment);
        loader.dobar(activity.getSupportFragmentManager());
        loader.observable = observable;
        loader.setSuccessCallback(successCallBacks);
        loader.load();
    }

}
