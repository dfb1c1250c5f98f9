package com.meituan.android.edfu.cardscanner;

import com.meituan.android.edfu.cardscanner.recognize.RecognizeCallback;
import com.meituan.android.edfu.cardscanner.recognize.RecognizeResult;

/**
 * Receives each RecognizeResult through onRecognize.
 */
class CardScannerManager$1 implements RecognizeCallback {
    @Override
    public final void onRecognize(RecognizeResult result) {
        throw null;
    }
}
