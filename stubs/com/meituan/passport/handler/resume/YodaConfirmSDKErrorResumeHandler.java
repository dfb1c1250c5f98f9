// Stand-in for the passport SDK's handler of a login error that asks for a yoda risk verification before a
// retry: the verification service is not rebuilt, so no verification succeeds and the error goes on.
package com.meituan.passport.handler.resume;

import androidx.fragment.app.FragmentActivity;

import com.meituan.passport.exception.ApiException;

import rx.Observable;

public class YodaConfirmSDKErrorResumeHandler<T> extends ErrorResumeHandler<T> {
    public final YodaSuccessCallbacks<T> callbacks;

    public YodaConfirmSDKErrorResumeHandler(FragmentActivity activity, YodaSuccessCallbacks<T> callbacks, Object... args) {
        super(activity);
        this.callbacks = callbacks;
    }

    @Override
    public Observable<T> handleError(ApiException e, FragmentActivity activity) {
        return Observable.error(e);
    }

    /** The verification page handed back a request code; with none, nothing is retried. */
    public static void onRequestCode(YodaConfirmSDKErrorResumeHandler handler, FragmentActivity activity, ApiException e, String requestCode) {
    }

    public interface YodaSuccessCallbacks<T> {
        Observable<T> yodaSuccess(String requestCode, String responseCode);
    }
}
