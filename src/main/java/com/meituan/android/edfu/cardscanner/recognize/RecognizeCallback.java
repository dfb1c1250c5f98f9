/*
 * Single-method callback that receives each finished RecognizeResult.
 */
package com.meituan.android.edfu.cardscanner.recognize;

public interface RecognizeCallback {

    void onRecognize(RecognizeResult result);
}
