package com.meituan.android.edfu.cardscanner.maskview;

import com.meituan.android.edfu.cardscanner.inspect.multiinspect.MultiInspectResult;
import com.meituan.android.edfu.cardscanner.recognize.RecognizeResult;
import com.meituan.android.edfu.edfucamera.argorithm.RawImage;

/**
 * Callbacks from the frame pipeline. Local inspection reports through onLocalResult, and remote
 * recognition is bracketed by onStartRecognize and onFinishedRecognize.
 */
public interface IAlgorithmCallback {

    /**
     * 本地fov返回结果
     *
     * @param rawImage 图像
     * @param result 多合一inspect结果
     * @param immediateRecognize 是否直接进入识别阶段
     * @return 返回标识
     */
    boolean onLocalResult(RawImage rawImage, MultiInspectResult result, boolean immediateRecognize);

    /**
     * 请求预览下一帧
     */
    void requestNextFrame();

    /**
     * 开始识别
     */
    void onStartRecognize();

    /**
     * 结束识别返回结果
     *
     * @param rawImage 原始数据
     * @param result 多合一inspect结果
     * @param recognizeResult 识别结果
     */
    void onRemoteResult(RawImage rawImage, MultiInspectResult result, RecognizeResult recognizeResult);

    /**
     * 结束识别
     */
    void onFinishedRecognize();

}
