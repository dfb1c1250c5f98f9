// Stands in for the DDD resource SDK's load failure: a code and the resource it concerns.
package com.meituan.met.mercury.load.core;

public class DDLoaderException extends Exception {
    public int code;
    public int a;
    public String b;
    /** The version of the resource b names. */
    public String c;

    /** The third value is the resource's name (a String) or the cause (a Throwable). */
    public DDLoaderException(int code, String message, Object resourceOrCause) {
        super(message, resourceOrCause instanceof Throwable ? (Throwable) resourceOrCause : null);
        this.code = code;
        this.a = code;
        this.b = resourceOrCause instanceof String ? (String) resourceOrCause : null;
    }

    public DDLoaderException(int code, String message, String name, String version) {
        this(code, message, name);
        this.c = version;
    }

    public DDLoaderException(String message) {
        super(message);
    }

    public DDLoaderException(int code, String message) {
        this(code, message, null);
    }
}
