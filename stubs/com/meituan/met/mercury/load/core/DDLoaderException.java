// Stands in for the DDD resource SDK's load failure (field b: the failed resource's detail).
package com.meituan.met.mercury.load.core;

public class DDLoaderException extends Exception {
    public final String b;

    public DDLoaderException(String detail, String message) {
        super(message);
        this.b = detail;
    }
}
