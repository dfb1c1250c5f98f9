/*
 * Creating one only reads AspectRatio.defaultRatio, which runs AspectRatio's static setup; it
 * keeps no state.
 */
package com.meituan.android.edfu.camerainterface.camera;

public class CameraContext {

    public CameraContext() {
        AspectRatio aspectRatio = AspectRatio.defaultRatio;
    }
}
