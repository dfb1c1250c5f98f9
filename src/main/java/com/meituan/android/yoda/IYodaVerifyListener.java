/*
 * Receives the outcome of a verification request, identified by requestCode; the face variant also
 * carries detection info and mask data. @Keep preserves names under shrinking.
 */
package com.meituan.android.yoda;

import androidx.annotation.Keep;

import com.meituan.android.yoda.model.FaceDetectionInfo;
import com.meituan.android.yoda.retrofit.Error;

/**
 * Yoda结果处理回调
 */
@Keep
public interface IYodaVerifyListener {

    void onSuccess(String requestCode, String data);

    void onError(String requestCode, Error error);

    void onCancel(String requestCode);

    void onFaceVerifyTerminal(String requestCode, Error error, FaceDetectionInfo[] faceDetectionInfo, String faceMaskData);

}
