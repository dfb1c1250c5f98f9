// Stand-in for the passport SDK's handler of server errors: tells the caller, then shows the server's message.
package com.meituan.passport.handler.exception;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.meituan.passport.converter.FailedCallbacks;
import com.meituan.passport.exception.ApiException;

import java.lang.ref.WeakReference;

public class UnknownApiExceptionHandler extends ExceptionHandler {
    private final WeakReference<Fragment> fragmentRef;
    private final WeakReference<FragmentActivity> activityRef;
    private final FailedCallbacks failedCallbacks;
    private final String message;

    public UnknownApiExceptionHandler(Fragment fragment, FailedCallbacks failedCallbacks) {
        this.fragmentRef = new WeakReference<>(fragment);
        this.activityRef = null;
        this.failedCallbacks = failedCallbacks;
        this.message = null;
    }

    public UnknownApiExceptionHandler(FragmentActivity activity, FailedCallbacks failedCallbacks) {
        this(activity, failedCallbacks, (String) null);
    }

    public UnknownApiExceptionHandler(FragmentActivity activity, FailedCallbacks failedCallbacks, int errorCode) {
        this(activity, failedCallbacks, (String) null);
    }

    public UnknownApiExceptionHandler(FragmentActivity activity, FailedCallbacks failedCallbacks, String message) {
        this.fragmentRef = null;
        this.activityRef = new WeakReference<>(activity);
        this.failedCallbacks = failedCallbacks;
        this.message = message;
    }

    Context context() {
        if (activityRef != null) {
            return activityRef.get();
        }
        Fragment fragment = fragmentRef == null ? null : fragmentRef.get();
        return fragment == null || !fragment.isAdded() ? null : fragment.getActivity();
    }

    @Override
    public boolean handle(Throwable e) {
        if (!(e instanceof ApiException)) {
            return false;
        }
        if (failedCallbacks == null || failedCallbacks.failed((ApiException) e, false)) {
            Context context = context();
            String text = TextUtils.isEmpty(message) ? e.getMessage() : message;
            if (context != null && !TextUtils.isEmpty(text)) {
                Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
            }
        }
        return true;
    }
}
