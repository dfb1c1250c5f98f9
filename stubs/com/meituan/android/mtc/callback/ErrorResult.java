// Stands in for the MTC container's error result (its message, field a).
package com.meituan.android.mtc.callback;

public class ErrorResult {
    public final String a;

    public ErrorResult(String message) {
        this.a = message;
    }
}
