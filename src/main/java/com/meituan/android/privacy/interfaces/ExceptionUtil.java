/*
 * Throws a bare RuntimeException, with no message or cause, whenever called.
 */
package com.meituan.android.privacy.interfaces;

public class ExceptionUtil {
    public static void throwRuntimeException() {
        throw new RuntimeException();
    }
}
