/*
 * Base class for passport requests. It holds the params, container and callbacks set through
 * INetWorkService, and send runs the subclass's execute only when the params are valid. The
 * container is held through weak references, and getActivity and getFragment return null once it
 * has been collected, detached or is finishing, so callers must handle null. Each
 * exception-handler factory chains an unknown-API handler before an unknown-exception handler, and
 * both report to failedCallbacks.
 */
package com.meituan.passport.service;

import android.view.View;

import androidx.annotation.RestrictTo;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.meituan.passport.converter.FailedCallbacks;
import com.meituan.passport.converter.SuccessCallBacks;
import com.meituan.passport.handler.Handler;
import com.meituan.passport.handler.exception.ExceptionHandler;
import com.meituan.passport.handler.exception.UnknownApiExceptionHandler;
import com.meituan.passport.handler.exception.UnknownExceptionHandler;
import com.meituan.passport.pojo.request.BaseParams;

import java.lang.ref.WeakReference;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public abstract class NetWorkService<T extends BaseParams, R> implements INetWorkService<T, R> {
    /**
     * Must be set before send or onClick, because send calls isValid on it.
     */
    public T params;
    /**
     * optional
     */
    public WeakReference<Fragment> fragmentRef;
    /**
     * Takes precedence over fragmentRef in getActivity, even after its referent has been
     * collected.
     */
    public WeakReference<FragmentActivity> activityRef;
    public FailedCallbacks failedCallbacks;
    public SuccessCallBacks<R> successCallBacks;
    public SuccessCallBacks additionalCallbacks;

    /**
     * Each factory passes failedCallbacks as it stands at call time, so setFailedCallbacks must
     * come first if the handlers are to report failures.
     */
    public final ExceptionHandler createFragmentExceptionHandler(Fragment fragment) {
        Handler.HandlerBuilder builder = new Handler.HandlerBuilder<>();
        builder.append(new UnknownApiExceptionHandler(fragment, failedCallbacks));
        builder.append(new UnknownExceptionHandler(fragment, failedCallbacks));
        return (ExceptionHandler) builder.head;
    }

    public final ExceptionHandler createActivityExceptionHandler(FragmentActivity activity) {
        Handler.HandlerBuilder builder = new Handler.HandlerBuilder<>();
        builder.append(new UnknownApiExceptionHandler(activity, failedCallbacks));
        builder.append(new UnknownExceptionHandler(activity, failedCallbacks));
        return (ExceptionHandler) builder.head;
    }

    /**
     * Passes errorCode to the API handler, as MobileLoginServiceV3Service does with 200; the
     * message variant below passes text instead.
     */
    public final ExceptionHandler createExceptionHandlerWithCode(FragmentActivity activity, int errorCode) {
        Handler.HandlerBuilder builder = new Handler.HandlerBuilder<>();
        builder.append(new UnknownApiExceptionHandler(activity, failedCallbacks, errorCode));
        builder.append(new UnknownExceptionHandler(activity, failedCallbacks));
        return (ExceptionHandler) builder.head;
    }

    public final ExceptionHandler createExceptionHandlerWithMessage(FragmentActivity activity, String errorMessage) {
        Handler.HandlerBuilder builder = new Handler.HandlerBuilder<>();
        builder.append(new UnknownApiExceptionHandler(activity, failedCallbacks, errorMessage));
        builder.append(new UnknownExceptionHandler(activity, failedCallbacks));
        return (ExceptionHandler) builder.head;
    }

    /**
     * A fragment counts only while it is added. For example, a fragment removed from a live
     * activity still yields null.
     */
    public final FragmentActivity getActivity() {
        FragmentActivity activity = null;
        if (activityRef != null) {
            activity = activityRef.get();
        } else if (fragmentRef != null) {
            Fragment f = fragmentRef.get();
            if (f != null && f.isAdded()) {
                activity = f.getActivity();
            }
        }
        // A finishing activity is treated as gone, the same as a collected one.
        return (activity != null && !activity.isFinishing()) ? activity : null;
    }


    public final Fragment getFragment() {
        if (fragmentRef != null) {
            Fragment f = fragmentRef.get();
            if (f != null && f.isAdded()) {
                return f;
            }
        }
        return null;
    }

    public abstract void execute();

    @Override
    public final void send() {
        // Invalid params make send a no-op that calls no callback; valid params have releaseParams
        // called on them before execute.
        if (params.isValid()) {
            params.releaseParams();
            execute();
        }
    }


    /**
     * Clicks go through send, so the validity check also applies to click-triggered requests.
     */
    @Override
    public final void onClick(View view) {
        send();
    }

    @Override
    public final void setAdditionalCallbacks(SuccessCallBacks additionalCallbacks) {
        this.additionalCallbacks = additionalCallbacks;
    }

    @Override
    public final void setFailedCallbacks(FailedCallbacks failedCallbacks) {
        this.failedCallbacks = failedCallbacks;
    }

    @Override
    public void setParams(T params) {
        this.params = params;
    }

    @Override
    public final void setSuccessCallBacks(SuccessCallBacks<R> successCallBacks) {
        this.successCallBacks = successCallBacks;
    }

    /**
     * Setting one container does not clear the other; an activity set here wins over any fragment
     * in getActivity.
     */
    @Override
    public final void setContainer(FragmentActivity act) {
        activityRef = new WeakReference<>(act);
    }

    @Override
    public final void setContainer(Fragment f) {
        fragmentRef = new WeakReference<>(f);
    }


}
