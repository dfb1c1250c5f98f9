/*
 * Turns one frame's local multi-inspection result into calls on the NewIdCardHandler's callback.
 * The callback is told whether the handler's timeout has fired, and its answer decides between a
 * remote recognition and a request for another frame.
 */
package com.meituan.android.identifycardrecognizer.cardscanner.maskview;

import androidx.annotation.NonNull;

import com.meituan.android.edfu.cardscanner.inspect.multiinspect.MultiInspectCallback;
import com.meituan.android.edfu.cardscanner.inspect.multiinspect.MultiInspectResult;
import com.meituan.android.edfu.cardscanner.recognize.RecognizeCallback;
import com.meituan.android.edfu.cardscanner.recognize.RecognizeResult;
import com.meituan.android.edfu.edfucamera.argorithm.RawImage;

class LocalInspectCallback implements MultiInspectCallback {
    public final NewIdCardHandler handler;
    public final RawImage image;

    public LocalInspectCallback(NewIdCardHandler handler, RawImage image) {
        this.handler = handler;
        this.image = image;
    }

    @Override
    public final void onInspect(@NonNull final MultiInspectResult inspectResult) {
        // timeoutExpired is the flag that startTimeout clears and that the main-looper runnable
        // sets once the configured delay has passed.
        boolean goRemote = handler.algorithmCallback.onLocalResult(image, inspectResult, handler.timeoutExpired);
        if (goRemote) {
            handler.maskPresenter.switchType(17);
            //--通知开始识别--
            handler.algorithmCallback.onStartRecognize();
            // The remote call recognizes the image carried in the inspection result, while the
            // callbacks receive the original raw frame.
            handler.maskPresenter.recognize(inspectResult.image, new RecognizeCallback() {
                @Override
                public final void onRecognize(RecognizeResult result) {
                    // Overwrites the recognizer's type with the type that startTimeout recorded.
                    // onRemoteResult then runs before onFinishedRecognize.
                    result.type = handler.cardType;
                    handler.algorithmCallback.onRemoteResult(image, inspectResult, result);
                    //--通知结束识别--
                    handler.algorithmCallback.onFinishedRecognize();
                }
            });
        } else {
            handler.algorithmCallback.requestNextFrame();
        }
    }
}
