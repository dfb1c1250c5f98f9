// Stands in for the DDD resource SDK's load failure: a code and the resource it concerns.
package com.meituan.met.mercury.load.core;

public class DDLoaderException extends Exception {
    public int code;
    public int a;
    public String b;

    public DDLoaderException(int code, String message, String resource) {
        super(message);
        this.code = code;
        this.a = code;
        this.b = resource;
    }

    public DDLoaderException(String message) {
        super(message);
    }

    public DDLoaderException(int code, String message) {
        this(code, message, null);
    }
}
