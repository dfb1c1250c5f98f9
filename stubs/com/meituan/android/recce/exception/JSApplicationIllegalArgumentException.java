// Stands in for Recce's JSApplicationIllegalArgumentException: a runtime error raised by the view layer.
package com.meituan.android.recce.exception;

public class JSApplicationIllegalArgumentException extends RuntimeException {
    public JSApplicationIllegalArgumentException(String message) {
        super(message);
    }

    public JSApplicationIllegalArgumentException(String message, Throwable cause) {
        super(message, cause);
    }
}
