// Stand-in for the passport SDK's error of a sign-in request: message, code and type from the server.
package com.meituan.passport.exception;

public class ApiException extends Exception {
    public final int code;
    public final String type;
    public String data;
    /** A note the handlers add for the error report (e.g. "recommend.system.error"). */
    public String extraMessage;

    public ApiException(String message, int code, String type) {
        super(message);
        this.code = code;
        this.type = type;
    }

    public String getExtraMessage() {
        return extraMessage;
    }

    public void setExtraMessage(String extraMessage) {
        this.extraMessage = extraMessage;
    }

    public ApiException(String message, Throwable cause, int code, String type) {
        super(message, cause);
        this.code = code;
        this.type = type;
    }
}
