/*
 * Supplies the shared request base for the ID card recognizer: a lazily created singleton whose
 * Retrofit comes from IdCardRetrofitFactory. When a request fails, isExceptionHandled sends
 * PayException codes 401 to 405 to the user-lock handler configured in PayBaseConfig. It does this
 * only when the callback is an Activity, or a Fragment attached to one. It then reports the
 * exception through LoganUtils.
 */
package com.meituan.android.identifycardrecognizer.request;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.meituan.android.paybase.config.PayBaseConfig;
import com.meituan.android.paybase.config.UserLockExceptionHandler;
import com.meituan.android.paybase.retrofit.BaseRetrofit;
import com.meituan.android.paybase.retrofit.IRequestCallback;
import com.meituan.android.paybase.retrofit.PayException;
import com.meituan.android.paybase.utils.LoganUtils;
import com.sankuai.meituan.retrofit2.Retrofit;

public final class IdCardRetrofit extends BaseRetrofit {

    public static volatile IdCardRetrofit instance = null;

    /**
     * Double-checked locking: the volatile field lets the unlocked first check see a fully built
     * instance, and the second check inside the lock stops two threads from each creating one.
     */
    public static IdCardRetrofit getInstance() {
        if (instance == null) {
            synchronized (IdCardRetrofit.class) {
                if (instance == null) {
                    instance = new IdCardRetrofit();
                }
            }
        }
        return instance;
    }

    @Override
    public Retrofit getRetrofit() {
        return IdCardRetrofitFactory.getInstance();
    }

    /**
     * Returns true only when a lock code reached the handler. Any other exception returns false so
     * the caller handles it; so does a callback that is neither an Activity nor a Fragment, or a
     * Fragment with no Activity.
     */
    @Override
    public boolean isExceptionHandled(@NonNull IRequestCallback iRequestCallback, Exception e) {
        Activity activity = null;
        int code = -1;
        boolean handled = false;
        if (e instanceof PayException) {
            boolean needHeaderCheck;
            PayException payException = (PayException) e;
            // For non-PayException errors code stays -1, and that value is still appended to the
            // reported message.
            code = payException.code;
            // user lock related error codes
            switch (code) {
                case 405:
                case 404:
                case 403:
                case 402:
                case 401:
                    needHeaderCheck = true;
                    break;
                default:
                    needHeaderCheck = false;
                    break;
            }
            if (needHeaderCheck) {
                if (iRequestCallback instanceof Activity) {
                    activity = (Activity) iRequestCallback;
                } else if (iRequestCallback instanceof Fragment) {
                    activity = ((Fragment) iRequestCallback).getActivity();
                }
                if (activity != null) {
                    UserLockExceptionHandler userLockExceptionHandler = PayBaseConfig.userLockExceptionHandler;
                    if (userLockExceptionHandler != null) {
                        userLockExceptionHandler.handleUserLockException(activity, payException.code, payException.getMessage());
                    } else {
                        // For a lock code, a missing handler is a setup error and is thrown rather
                        // than ignored, so the report below is skipped for that call.
                        throw new IllegalStateException("must config UserLockExceptionHandler by PayBaseConfig.configUserLockExceptionHandler()");
                    }
                    handled = true;
                }
            }
        }
        // The message and code are joined with no separator; for example, message "locked" with
        // code 403 gives "locked403".
        LoganUtils.reportCommonException("IdCardRetrofit_isExceptionHandled", e.getMessage() + code, null);
        return handled;
    }

}
