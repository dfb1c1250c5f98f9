// Stand-in for yoda's camera preview view: no camera is opened, so it shows nothing and focuses nothing.
package com.meituan.android.yoda.widget.view;

import android.content.Context;
import android.hardware.Camera;
import android.view.View;

public class CameraSurfacePreview extends View {
    public final CameraHelper cameraHelper = new CameraHelper();

    public CameraSurfacePreview(Context context) {
        super(context);
    }

    /** The preview's camera controls; no camera is opened. */
    public static class CameraHelper {
        /** Asks the camera to focus; there is no camera, so the callback is not called. */
        public void startAutoFocus(Camera.AutoFocusCallback callback) {
        }
    }
}
