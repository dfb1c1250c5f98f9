// Stand-in for yoda's face detection record, passed to IYodaVerifyListener.onFaceVerifyTerminal.
package com.meituan.android.yoda.model;

public class FaceDetectionInfo {
}
