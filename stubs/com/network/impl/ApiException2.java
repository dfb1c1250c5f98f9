// Stands in for the carrier sign-in SDK's error: a numeric code and a message.
package com.network.impl;

public class ApiException2 extends Exception {
    public final int code;

    public ApiException2(int code, String message) {
        super(message);
        this.code = code;
    }
}
