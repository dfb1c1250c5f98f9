/*
 * Defines an unchecked exception with no-argument and message constructors.
 */
package com.meituan.android.mtc;

/**
 * 统一异常
 */
public class MTCException extends RuntimeException {

    public MTCException() {
        super();
    }

    public MTCException(String message) {
        super(message);
    }
}
