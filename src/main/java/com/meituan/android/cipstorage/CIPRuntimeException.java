/*
 * An unchecked exception whose int errCode is copied from the short argument, with the message
 * formatted as "errCode:<code> errMsg: <msg>".
 */
package com.meituan.android.cipstorage;

public final class CIPRuntimeException extends RuntimeException {

    public final int errCode;

    public CIPRuntimeException(short errCode, String errMsg, Throwable cause) {
        super("errCode:" + errCode + " errMsg: " + errMsg, cause);
        this.errCode = errCode;
    }
}
