/*
 * Mirrors the legacy android.hardware.Camera API, with the whole type tagged as needing the Camera
 * permission name. The withCamera overloads take no argument, a camera id or a Camera object,
 * matching the three createCamera overloads of IPrivacySystemFactory. The remaining methods follow
 * the usual Camera order: set parameters and a preview surface, startPreview, take pictures,
 * stopPreview, then release.
 */
package com.meituan.android.privacy.interfaces;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * 隐私匹配 CAMERA
 */
@RequiresPermission(value = "Camera")
public interface MtCamera {

    void withCamera();

    void withCamera(int cameraId);

    void withCamera(Camera camera);

    Camera getCamera();

    Camera.Parameters getParameters();

    void setParameters(Camera.Parameters params);

    void setPreviewCallback(Camera.PreviewCallback cb);

    void setOneShotPreviewCallback(Camera.PreviewCallback cb);

    void setPreviewCallbackWithBuffer(Camera.PreviewCallback cb);

    void addCallbackBuffer(byte[] callbackBuffer);

    void setErrorCallback(Camera.ErrorCallback cb);

    void autoFocus(Camera.AutoFocusCallback cb);

    void cancelAutoFocus();

    void setDisplayOrientation(int degrees);

    void setFaceDetectionListener(Camera.FaceDetectionListener listener);

    void startPreview();

    void stopPreview();

    void startFaceDetection();

    void stopFaceDetection();

    /**
     * In Camera.takePicture any of these callbacks may be null, and that step is skipped; this
     * four-callback form adds the postview callback.
     */
    void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw,
                     Camera.PictureCallback postview, Camera.PictureCallback jpeg);

    void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw,
                     Camera.PictureCallback jpeg);

    boolean enableShutterSound(boolean enabled);

    void lock();

    void unlock();

    /**
     * Only reconnect, setPreviewDisplay and setPreviewTexture declare IOException, so callers must
     * handle it there.
     */
    void reconnect() throws IOException;

    void release();

    void setPreviewDisplay(SurfaceHolder holder) throws IOException;

    void setPreviewTexture(SurfaceTexture surfaceTexture) throws IOException;
}
