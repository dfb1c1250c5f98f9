/*
 * A Throwable carrying an HTTP status code, with a Builder holding code and message.
 */
package com.meituan.android.edfu.cardscanner.rx;

public class ServerException extends Throwable {

    public int code;

    public ServerException(int code) {
        this.code = code;
    }


    public static class Builder {
        public int code;
        public String message;
    }
}
