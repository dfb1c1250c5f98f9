// Stand-in for the transport encryption SDK's error, with its numeric code.
package com.sankuai.meituan.tte;

public class CipherException extends Exception {
    public final int code;

    public CipherException(String message, int code) {
        super(message);
        this.code = code;
    }

    public CipherException(String message, Throwable cause, int code) {
        super(message, cause);
        this.code = code;
    }
}
