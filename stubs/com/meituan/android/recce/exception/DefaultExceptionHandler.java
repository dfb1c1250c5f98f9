// Stands in for Recce's default exception handler: logs the page's errors.
package com.meituan.android.recce.exception;

import android.util.Log;

public class DefaultExceptionHandler implements RecceExceptionHandler {
    @Override
    public void handleException(int errorCode, String errorMessage, Throwable cause) {
        Log.e("Recce-Android", "recce exception " + errorCode + ": " + errorMessage, cause);
    }

    @Override
    public void handleNotifyError(int errorCode, String errorMessage, String errorType) {
        Log.e("Recce-Android", "recce notify error " + errorCode + " (" + errorType + "): " + errorMessage);
    }
}
