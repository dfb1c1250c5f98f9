// Stand-in for the dynamic delivery SDK's load error.
package com.meituan.met.mercury.load.core;

public class DDLoaderException extends Exception {
    public int code;

    public DDLoaderException(String message) {
        super(message);
    }

    public DDLoaderException(int code, String message) {
        super(message);
        this.code = code;
    }
}
