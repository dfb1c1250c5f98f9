// Stand-in for yoda's verification error: code and message from the verification server or the SDK.
package com.meituan.android.yoda.retrofit;

public class Error {
    public int code;
    public String message;
    public String requestCode;

    public Error() {
    }

    public Error(int code) {
        this.code = code;
    }

    public Error(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
