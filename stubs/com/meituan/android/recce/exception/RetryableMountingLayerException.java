// Stands in for Recce's RetryableMountingLayerException: a runtime error raised by the view layer.
package com.meituan.android.recce.exception;

public class RetryableMountingLayerException extends RuntimeException {
    public RetryableMountingLayerException(String message) {
        super(message);
    }

    public RetryableMountingLayerException(String message, Throwable cause) {
        super(message, cause);
    }
}
