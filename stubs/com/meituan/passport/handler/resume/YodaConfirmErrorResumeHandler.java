// Stand-in for the passport SDK's handler of a login error by which the server asks for a risk verification: that
// server flow (with its yoda pages) is not rebuilt, so the error goes on unchanged to the next handler.
package com.meituan.passport.handler.resume;

import androidx.fragment.app.FragmentActivity;

import com.meituan.passport.exception.ApiException;

import rx.Observable;

public class YodaConfirmErrorResumeHandler<T> extends ErrorResumeHandler<T> {
    public YodaConfirmErrorResumeHandler(FragmentActivity activity, Object... args) {
        super(activity);
    }

    @Override
    public Observable<T> handleError(ApiException e, FragmentActivity activity) {
        return Observable.error(e);
    }
}
