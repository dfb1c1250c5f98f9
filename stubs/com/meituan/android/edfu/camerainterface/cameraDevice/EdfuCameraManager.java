// Stands in for the edfu camera SDK's camera manager: only the listener and callback types its devices take.
package com.meituan.android.edfu.camerainterface.cameraDevice;

import android.graphics.Bitmap;

public class EdfuCameraManager {

    public interface OnCameraReadyListener {
        void onCameraReady(boolean success);
    }

    public interface OnCameraListener {
        void onCameraOpened();

        void onCameraClosed();
    }

    public interface OnCameraPreviewBufferCallback {
        void onPreviewFrame(byte[] data, int width, int height, int format);
    }

    public interface CameraPictureCallback {
        void onPictureTaken(byte[] bytes, Object camera, Bitmap bitmap);
    }
}
