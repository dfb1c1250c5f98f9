// Stands in for Recce's exception handler that the business side passes in.
package com.meituan.android.recce.exception;

public interface RecceExceptionHandler {
    void handleException(int errorCode, String errorMessage, Throwable cause);

    void handleNotifyError(int errorCode, String errorMessage, String errorType);
}
