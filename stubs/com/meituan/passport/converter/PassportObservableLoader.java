// Stand-in for the passport SDK's request runner: runs the request, lets the error-resume chain retry or
// recover, then hands the result to the success callback or the error to the exception chain.
package com.meituan.passport.converter;

import androidx.fragment.app.FragmentManager;

import com.meituan.passport.handler.exception.ExceptionHandler;
import com.meituan.passport.handler.resume.ErrorResumeHandler;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class PassportObservableLoader<T> {
    public Observable<T> observable;
    public Observable<T> loadData;
    public ErrorResumeHandler<T> errorResumeHandler;
    public ExceptionHandler exceptionHandler;
    public SuccessCallBacks<T> successCallBacks;
    public FragmentManager fragmentManager;
    public int loadingResId;
    public int loadingTextRes;
    public int loadingMessage;
    public Subscription subscription;

    public void dobar(FragmentManager manager) {
        fragmentManager = manager;
    }

    public void bindToLifecycle(FragmentManager manager) {
        dobar(manager);
    }

    public void setFragmentManager(FragmentManager manager) {
        dobar(manager);
    }

    public void setSuccessCallback(SuccessCallBacks<T> callBacks) {
        successCallBacks = callBacks;
    }

    public void setSuccessCallBacks(SuccessCallBacks<T> callBacks) {
        setSuccessCallback(callBacks);
    }

    public void successCallbacks(SuccessCallBacks<T> callBacks) {
        setSuccessCallback(callBacks);
    }

    public void start() {
        load();
    }

    public void load() {
        Observable<T> request = observable != null ? observable : loadData;
        if (request == null) {
            return;
        }
        if (errorResumeHandler != null) {
            request = errorResumeHandler.resume(request);
        }
        subscription = request.observeOn(AndroidSchedulers.mainThread()).subscribe(result -> {
            if (successCallBacks != null) {
                successCallBacks.onSuccess(result);
            }
        }, error -> {
            if (exceptionHandler != null) {
                exceptionHandler.handleException(error);
            }
        });
    }
}
