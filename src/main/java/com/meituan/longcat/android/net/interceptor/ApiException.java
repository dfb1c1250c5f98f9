/*
 * Unchecked exception carrying only a message; ApiExceptionInterceptor throws it when a response
 * cannot be parsed.
 */
package com.meituan.longcat.android.net.interceptor;

public class ApiException extends RuntimeException {
    public ApiException(String message) {
        super(message);
    }
}
