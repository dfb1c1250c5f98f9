/*
 * Base for handlers that catch ApiException errors in an Rx stream and swap them for another
 * stream, linked through the inherited next field. resume wraps the stream in onErrorResumeNext,
 * then hands the result to next, so each handler in the chain adds one layer.
 */
package com.meituan.passport.handler.resume;

import androidx.fragment.app.FragmentActivity;

import com.meituan.passport.exception.ApiException;
import com.meituan.passport.handler.Handler;

import java.lang.ref.WeakReference;

import rx.Observable;
import rx.functions.Func1;

public abstract class ErrorResumeHandler<T> extends Handler<ErrorResumeHandler<T>> {

    /**
     * Held weakly so the handler does not keep the activity alive. Once it is cleared, errors pass
     * through unhandled.
     */
    public WeakReference<FragmentActivity> activityRef;

    public ErrorResumeHandler(FragmentActivity activity) {
        activityRef = new WeakReference<>(activity);
    }

    public abstract Observable<T> handleError(ApiException e, FragmentActivity activity);

    public final Observable<T> resume(Observable<T> observable) {
        observable = observable.onErrorResumeNext(new Func1<Throwable, Observable<? extends T>>() {
            @Override
            public Observable<? extends T> call(Throwable throwable) {
                // Errors that are not ApiException skip handleError and are re-emitted unchanged.
                if (!(throwable instanceof ApiException)) {
                    return Observable.error(throwable);
                } else if (activityRef == null || activityRef.get() == null) {
                    return Observable.error(throwable);
                } else {
                    return handleError((ApiException) throwable, activityRef.get());
                }
            }
        });
        // This handler's layer is inner and next's is outer, so an error this handleError re-emits
        // still reaches the next handler.
        return next == null ? observable : next.resume(observable);
    }
}
