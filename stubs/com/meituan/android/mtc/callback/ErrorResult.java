// Stands in for the MTC container's error result: the message of a failed data request.
package com.meituan.android.mtc.callback;

public class ErrorResult {
    public final String a;

    public ErrorResult(String message) {
        this.a = message;
    }

    @Override
    public String toString() {
        return a;
    }
}
