/*
 * Subclass of RecognizeResult that only changes toString, which prints a literal null for results
 * and omits recResult.
 */
package com.meituan.android.edfu.cardscanner.recognize;

public class MultiRecognizeResult extends RecognizeResult {

    @Override
    public final String toString() {
        return "MultiRecognizeResult{" +
                "results=" + null +
                ", image=" + image +
                ", type=" + type +
                ", code=" + code +
                ", message='" + message + '\'' +
                '}';
    }
}
