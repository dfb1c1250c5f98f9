// Stand-in for the map search SDK's error: a numeric code with an optional message.
package com.sankuai.meituan.mapsdk.search.core;

public class MTMapException extends Exception {
    private final int code;
    private final String errorType;

    public MTMapException(int code) {
        this(code, "", "error code " + code);
    }

    public MTMapException(int code, String errorType, String message) {
        super(message);
        this.code = code;
        this.errorType = errorType;
    }

    public int getCode() {
        return code;
    }

    public String getReason() {
        return getMessage();
    }

    public String getErrorType() {
        return errorType;
    }
}
