/*
 * Unchecked exception with an integer code; wrapping a throwable gives a template-parse message
 * and code 1.
 */
package com.sankuai.waimai.mach.exception;

public class CustomException extends RuntimeException {
    public int code;

    public CustomException(String message, int code) {
        super(message);
        this.code = code;
    }

    public CustomException(Throwable e) {
        super("parse template error.", e);
        code = 1;
    }
}
