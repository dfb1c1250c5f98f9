// Stand-in for the passport SDK's handler of a login error by which the server reports a locked account: that
// server flow (with its yoda pages) is not rebuilt, so the error goes on unchanged to the next handler.
package com.meituan.passport.handler.resume;

import androidx.fragment.app.FragmentActivity;

import com.meituan.passport.exception.ApiException;

import rx.Observable;

public class UserLockErrorResumeHandler<T> extends ErrorResumeHandler<T> {
    public UserLockErrorResumeHandler(FragmentActivity activity, Object... args) {
        super(activity);
    }

    @Override
    public Observable<T> handleError(ApiException e, FragmentActivity activity) {
        return Observable.error(e);
    }
}
