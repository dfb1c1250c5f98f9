// Stand-in for the passport SDK's last error handler: any other failure (network ...) is told to the caller as code -999.
package com.meituan.passport.handler.exception;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.meituan.passport.converter.FailedCallbacks;
import com.meituan.passport.exception.ApiException;

public class UnknownExceptionHandler extends ExceptionHandler {
    private final UnknownApiExceptionHandler display;

    public UnknownExceptionHandler(Fragment fragment, FailedCallbacks failedCallbacks) {
        display = new UnknownApiExceptionHandler(fragment, failedCallbacks);
    }

    public UnknownExceptionHandler(FragmentActivity activity, FailedCallbacks failedCallbacks) {
        display = new UnknownApiExceptionHandler(activity, failedCallbacks);
    }

    @Override
    public boolean handle(Throwable e) {
        return display.handle(e instanceof ApiException ? e : new ApiException(e.getMessage(), e, -999, "unKnown_type"));
    }
}
