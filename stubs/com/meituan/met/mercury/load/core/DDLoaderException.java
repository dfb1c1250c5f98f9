// Stands in for the DDD resource SDK's load failure: a code and the resource it concerns.
package com.meituan.met.mercury.load.core;

public class DDLoaderException extends Exception {
    public final int code;
    public final int a;
    public final String b;

    public DDLoaderException(int code, String message, String resource) {
        super(message);
        this.code = code;
        this.a = code;
        this.b = resource;
    }
}
