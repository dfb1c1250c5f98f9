package com.sankuai.meituan.retrofit2.exception;

import com.sankuai.meituan.retrofit2.Response;

/**
 * Exception for an unexpected HTTP response; carries its status code, or -1 without a response.
 */
public final class HttpException extends Exception {
    public final int code;

    public HttpException(Response<?> response) {
        // Gives "HTTP 404 Not Found" for code 404 and message "Not Found". With no response it
        // gives "HTTP ".
        super("HTTP " + (response == null ? "" : response.code() + " " + response.message()));
        if (response != null) {
            code = response.code();
            response.message();
        } else {
            code = -1;
        }
    }
}
