// Stand-in for the passport SDK's handler that sends a request needing yoda verification (101190, 101157) through
// the yoda SDK; the verification server is not rebuilt, so the check ends with no result.
package com.meituan.passport.handler.exception;

import androidx.fragment.app.FragmentActivity;

import com.meituan.passport.exception.ApiException;

import java.lang.ref.WeakReference;

public class YodaRequestCodeHandler extends ExceptionHandler {
    /** Gets the verification's result; empty when it gave none. */
    public interface RequestCodeCallbacks {
        void requestCodeCallbacks(String sdkResult);
    }

    private final WeakReference<FragmentActivity> activityRef;
    private final RequestCodeCallbacks callbacks;

    public YodaRequestCodeHandler(FragmentActivity activity, RequestCodeCallbacks callbacks) {
        this.activityRef = new WeakReference<>(activity);
        this.callbacks = callbacks;
    }

    @Override
    public boolean handle(Throwable e) {
        if (!(e instanceof ApiException)) {
            return false;
        }
        int code = ((ApiException) e).code;
        if (code != 101190 && code != 101157) {
            return false;
        }
        // No verification can pass here: the caller hears of an empty result.
        if (callbacks != null && activityRef.get() != null) {
            callbacks.requestCodeCallbacks("");
        }
        return true;
    }
}
