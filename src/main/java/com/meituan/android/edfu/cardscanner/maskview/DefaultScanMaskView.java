/*
 * No-op scan overlay: it shows an empty view, lets the host handle every activity result and key
 * press, and ignores preview frames and final results.
 */
package com.meituan.android.edfu.cardscanner.maskview;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.meituan.android.edfu.cardscanner.recognize.RecognizeResult;
import com.meituan.android.edfu.edfucamera.argorithm.RawImage;

public class DefaultScanMaskView implements IScanMaskView {

    public Activity activity;

    public DefaultScanMaskView(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final View getView() {
        // A new empty View is created on every call, so a caller that needs a single instance
        // should keep the first one.
        return new View(activity);
    }

    @Override
    public final boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public final void onPreviewDataAvailable(RawImage image) {
        return;
    }

    @Override
    public final void onProcessComplete(RecognizeResult recognizeResult) {
        return;
    }

}
