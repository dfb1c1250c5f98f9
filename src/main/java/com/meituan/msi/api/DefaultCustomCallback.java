/*
 * Routes an API's success or failure to one of two sinks: the msiContext field when it is set,
 * otherwise the MsiCustomContext given at construction. Both outcome methods check msiContext
 * first, so assigning that field after construction redirects every later result.
 */
package com.meituan.msi.api;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import com.meituan.msi.ApiPortalGlobalEnv;
import com.meituan.msi.bean.MsiCustomContext;
import com.meituan.msi.context.IMsiContext;

import java.util.Objects;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class DefaultCustomCallback<T> implements ICustomCallback<T> {
    public IMsiContext msiContext;
    public MsiCustomContext customContext;

    public DefaultCustomCallback(@NonNull MsiCustomContext customContext) {
        this.customContext = customContext;
    }

    @Override
    public final void onSuccess(T response) {
        // The field is read once into a local so the null check and the call use the same
        // reference.
        IMsiContext context = msiContext;
        if (context != null) {
            context.onSuccess(response);
            return;
        }
        customContext.notifySuccess(response);
    }

    @Override
    public final void onFail(int errorCode, String msg) {
        IMsiContext context = msiContext;
        if (context != null) {
            context.onError(errorCode, msg, null);
            return;
        }
        MsiCustomContext customContext = this.customContext;
        Objects.requireNonNull(customContext);

        // This check runs only on the fallback path; with debugging off, any code, including one
        // below 500, is passed on unchanged.
        if (errorCode < 500 && ApiPortalGlobalEnv.debugEnabled) {
            // 调试环境下错误码须不小于500
            throw new IllegalArgumentException(
                    "errorCode < 500, code: " + errorCode + ", msg: " + msg);
        }
        customContext.msiContext.onError(errorCode, msg, null);
    }
}
