/*
 * A checked exception with only a no-argument constructor, so it carries neither a message nor a
 * cause.
 */
package com.meituan.passport.onekeylogin.dialog.exception;

public class OperatorLoginException extends Exception {
    public OperatorLoginException() {
    }
}
