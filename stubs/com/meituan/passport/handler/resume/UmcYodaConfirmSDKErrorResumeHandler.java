// Stand-in for the passport SDK's handler of a carrier one-key login error that asks for a yoda risk
// verification: the verification service is not rebuilt, so the error goes on.
package com.meituan.passport.handler.resume;

import androidx.fragment.app.FragmentActivity;

import com.meituan.passport.exception.ApiException;

import rx.Observable;

public class UmcYodaConfirmSDKErrorResumeHandler<T> extends ErrorResumeHandler<T> {
    public final YodaSuccessCallbacks callbacks;

    public UmcYodaConfirmSDKErrorResumeHandler(FragmentActivity activity, YodaSuccessCallbacks callbacks, Object... args) {
        super(activity);
        this.callbacks = callbacks;
    }

    @Override
    public Observable<T> handleError(ApiException e, FragmentActivity activity) {
        return Observable.error(e);
    }

    public static void onRequestCode(UmcYodaConfirmSDKErrorResumeHandler handler, FragmentActivity activity, ApiException e, String requestCode, String responseCode) {
    }

    public interface YodaSuccessCallbacks {
        Observable yodaSuccess(String loginUrl, String loginToken, String rawResult);
    }
}
