package com.sankuai.meituan.retrofit2.exception;

/**
 * Exception for an unexpected response body conversion error.
 */
public final class ConversionException extends RuntimeException {
    /**
     * The message is always fixed. The underlying error is kept only as the cause.
     */
    public ConversionException(Throwable cause) {
        super("Conversion failed", cause);
    }

}
