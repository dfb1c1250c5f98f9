// Stand-in for yoda's face-verification camera: no camera is opened, no preview is shown, nothing is uploaded.
package com.meituan.android.yoda.widget.tool;

import android.view.ViewGroup;

import java.io.File;
import java.util.HashMap;

public class CameraManager {

    public static void onCameraMessage(CameraManager manager, String message) {
    }

    public static void attachPreview(CameraManager manager, ViewGroup container) {
    }

    public static void uploadFile(CameraManager manager, HashMap params, String url, File file) {
    }

    /** The camera's preview view; none, as no camera is opened. */
    public com.meituan.android.yoda.widget.view.CameraSurfacePreview getCameraSurfacePreview() {
        return null;
    }

    public void stopPreview() {
    }
}
