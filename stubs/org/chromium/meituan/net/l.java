// Stands in for Cronet's network failure (a() is its Cronet error code).
package org.chromium.meituan.net;

public abstract class l extends CronetException {
    protected l(String message, Throwable cause) {
        super(message, cause);
    }

    protected l(String message) {
        super(message, null);
    }

    public abstract int a();
}
