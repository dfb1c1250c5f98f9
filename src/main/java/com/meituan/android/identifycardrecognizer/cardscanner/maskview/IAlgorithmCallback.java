/*
 * Receives a scan's per-frame outcomes. The return value of onLocalResult chooses between a remote
 * recognition, which is bracketed by onStartRecognize and onFinishedRecognize, and a request for
 * the next frame.
 */
package com.meituan.android.identifycardrecognizer.cardscanner.maskview;

import com.meituan.android.edfu.cardscanner.inspect.multiinspect.MultiInspectResult;
import com.meituan.android.edfu.cardscanner.recognize.RecognizeResult;
import com.meituan.android.edfu.edfucamera.argorithm.RawImage;

public interface IAlgorithmCallback {
    /**
     * 本地识别回调
     * @param rawImage 原始图像
     * @param inspectResult 本地结果
     * @param isExpired 是否过期
     * @return 是否进一步进行remote算法识别
     */
    boolean onLocalResult(RawImage rawImage, MultiInspectResult inspectResult, boolean isExpired);

    /**
     * Called after a remote recognition, with result.type already overwritten by the handler's
     * card type.
     */
    void onRemoteResult(RawImage rawImage, MultiInspectResult inspectResult, RecognizeResult result);

    void requestNextFrame();

    void onStartRecognize();

    void onFinishedRecognize();
}
