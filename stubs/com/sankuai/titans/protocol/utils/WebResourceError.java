// Stand-in for Titans' web load error: code and description.
package com.sankuai.titans.protocol.utils;

public class WebResourceError {
    public final int errorCode;
    public final String description;

    public WebResourceError(int errorCode, String description) {
        this.errorCode = errorCode;
        this.description = description;
    }
}
