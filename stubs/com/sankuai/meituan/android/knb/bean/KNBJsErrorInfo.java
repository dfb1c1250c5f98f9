// Stand-in for the web container's JS bridge error: the code and message a handler answers the page with.
package com.sankuai.meituan.android.knb.bean;

public class KNBJsErrorInfo {
    public final int code;
    public final String message;

    public KNBJsErrorInfo(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
