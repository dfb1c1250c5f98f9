// Stand-in for yoda's face-capture page callback of the camera's auto focus.
package com.meituan.android.yoda.fragment.face;

import android.hardware.Camera;

public class FaceDetectionSubFragment2$9 implements Camera.AutoFocusCallback {
    public final FaceDetectionSubFragment2 outer;

    public FaceDetectionSubFragment2$9(FaceDetectionSubFragment2 outer) {
        this.outer = outer;
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
    }
}
