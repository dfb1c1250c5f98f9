// Stand-in for China Unicom's one-key-login SDK error (com.ztuni.ZtuniException).
package com.ztuni;

public class ZtuniException extends Exception {
    /** Carrier error code. */
    public int a;

    public ZtuniException(int code, String message) {
        super(message);
        this.a = code;
    }
}
