// Stands in for the pay base's request failure: the pay server's error code, message, level and extra texts.
package com.meituan.android.paybase.retrofit;

import java.io.IOException;

public class PayException extends IOException {
    public final int code;
    public final int level;
    public final String errorCodeText;
    public final String extra;
    public String linkText;
    public String subMessage;

    public PayException(int code, String message, int level, String errorCodeText, String extra) {
        super(message);
        this.code = code;
        this.level = level;
        this.errorCodeText = errorCodeText;
        this.extra = extra;
    }

    public String getErrorCodeText() {
        return errorCodeText;
    }

    public String getLinkText() {
        return linkText;
    }

    public String getSubMessage() {
        return subMessage;
    }
}
