// Stands in for Recce's IllegalViewOperationException: a runtime error raised by the view layer.
package com.meituan.android.recce.exception;

public class IllegalViewOperationException extends RuntimeException {
    public IllegalViewOperationException(String message) {
        super(message);
    }

    public IllegalViewOperationException(String message, android.view.View view, Throwable cause) {
        super(message, cause);
    }

    public IllegalViewOperationException(String message, Throwable cause) {
        super(message, cause);
    }
}
