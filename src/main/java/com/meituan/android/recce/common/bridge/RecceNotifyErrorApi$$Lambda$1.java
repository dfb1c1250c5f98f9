package com.meituan.android.recce.common.bridge;

import com.meituan.android.recce.exception.RecceExceptionHandler;

final class RecceNotifyErrorApi$$Lambda$1 implements Runnable {
    public final RecceExceptionHandler exceptionHandler;
    public final int code;
    public final String message;
    public final String extraData;

    public RecceNotifyErrorApi$$Lambda$1(RecceExceptionHandler exceptionHandler, int code, String message, String extraData) {
        this.exceptionHandler = exceptionHandler;
        this.code = code;
        this.message = message;
        this.extraData = extraData;
    }

    @Override
    public final void run() {
        if (exceptionHandler != null) {
            exceptionHandler.handleNotifyError(code, message, extraData);
        }
    }
}
