// Stands in for the privacy SDK's carrier of a wrapped system call's result and checked exception.
package com.meituan.android.privacy.proxy;

public final class ResultAndException {
    public final Object result;
    public final Exception exception;

    public ResultAndException(Object result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }
}
