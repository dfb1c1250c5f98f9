// Stand-in for the passport SDK's handler that hands API errors of the listed codes to the screen's failure callbacks.
package com.meituan.passport.handler.exception;

import androidx.fragment.app.FragmentActivity;

import com.meituan.passport.converter.FailedCallbacks;
import com.meituan.passport.exception.ApiException;

import java.lang.ref.WeakReference;

public class CallbackExceptionHandler extends ExceptionHandler {
    private final WeakReference<FragmentActivity> activityRef;
    private final FailedCallbacks failedCallbacks;
    private final int[] codes;

    public CallbackExceptionHandler(FragmentActivity activity, FailedCallbacks failedCallbacks, int... codes) {
        this.activityRef = new WeakReference<>(activity);
        this.failedCallbacks = failedCallbacks;
        this.codes = codes == null ? new int[0] : codes;
    }

    @Override
    public boolean handle(Throwable e) {
        if (!(e instanceof ApiException)) {
            return false;
        }
        ApiException apiException = (ApiException) e;
        for (int code : codes) {
            if (code == apiException.code) {
                if (failedCallbacks != null) {
                    failedCallbacks.failed(apiException, true);
                }
                return true;
            }
        }
        return false;
    }
}
