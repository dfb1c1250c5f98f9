/*
 * Unchecked exception for a failed API call that carries a numeric code, a message, an error level
 * and an errno, and exposes the last three through the IError getters. Constructors without an
 * explicit code use 500. Only the four-argument constructor replaces the default level and errno.
 */
package com.meituan.msi.bean;

import android.util.AndroidRuntimeException;

import androidx.annotation.IntRange;

import com.meituan.msi.api.IError;

public class ApiException extends AndroidRuntimeException implements IError {

    public int errorLevel = 2;

    /**
     * The annotation bounds errno to at most nine digits of either sign. This default stays unless
     * the four-argument constructor sets it.
     */
    @IntRange(from = -999999999L, to = 999999999L)
    public int errno = 57998;

    public final int code;

    public final String message;

    public ApiException(int errorCode, String msg) {
        super(msg);
        this.code = errorCode;
        this.message = msg;
    }

    /**
     * With only a message given, code falls back to 500.
     */
    public ApiException(String msg) {
        super(msg);
        this.code = 500;
        this.message = msg;
    }

    public ApiException(int errorCode, String msg, Throwable cause) {
        super(msg, cause);
        this.code = errorCode;
        this.message = msg;
    }

    /**
     * The only constructor that sets errorLevel and errno. Code is still fixed at 500.
     */
    public ApiException(String msg, int errorLevel, @IntRange(from = -999999999L, to = 999999999L) int errno) {
        super(msg);
        this.code = 500;
        this.message = msg;
        this.errorLevel = errorLevel;
        this.errno = errno;
    }

    @Override
    @IntRange(from = -999999999L, to = 999999999L)
    public final int getErrno() {
        return errno;
    }

    /**
     * Returns the stored field, which holds the same msg passed to super.
     */
    @Override
    public final String getMessage() {
        return message;
    }

    @Override
    public int getErrorLevel() {
        return errorLevel;
    }
}
