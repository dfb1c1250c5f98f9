// Stands in for the privacy SDK's default camera wrapper: passes every call to the platform Camera.
package com.meituan.android.privacy.interfaces.def;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import com.meituan.android.privacy.interfaces.MtCamera;

import java.io.IOException;

@SuppressWarnings("deprecation")
public class DefCamera implements MtCamera {
    public Camera androidCamera;

    @Override public void withCamera() { androidCamera = Camera.open(); }
    @Override public void withCamera(int cameraId) { androidCamera = Camera.open(cameraId); }
    @Override public void withCamera(Camera camera) { androidCamera = camera; }
    @Override public Camera getCamera() { return androidCamera; }
    @Override public Camera.Parameters getParameters() { return androidCamera == null ? null : androidCamera.getParameters(); }
    @Override public void setParameters(Camera.Parameters params) { if (androidCamera != null) androidCamera.setParameters(params); }
    @Override public void setPreviewCallback(Camera.PreviewCallback cb) { if (androidCamera != null) androidCamera.setPreviewCallback(cb); }
    @Override public void setOneShotPreviewCallback(Camera.PreviewCallback cb) { if (androidCamera != null) androidCamera.setOneShotPreviewCallback(cb); }
    @Override public void setPreviewCallbackWithBuffer(Camera.PreviewCallback cb) { if (androidCamera != null) androidCamera.setPreviewCallbackWithBuffer(cb); }
    @Override public void addCallbackBuffer(byte[] callbackBuffer) { if (androidCamera != null) androidCamera.addCallbackBuffer(callbackBuffer); }
    @Override public void setErrorCallback(Camera.ErrorCallback cb) { if (androidCamera != null) androidCamera.setErrorCallback(cb); }
    @Override public void autoFocus(Camera.AutoFocusCallback cb) { if (androidCamera != null) androidCamera.autoFocus(cb); }
    @Override public void cancelAutoFocus() { if (androidCamera != null) androidCamera.cancelAutoFocus(); }
    @Override public void setDisplayOrientation(int degrees) { if (androidCamera != null) androidCamera.setDisplayOrientation(degrees); }
    @Override public void setFaceDetectionListener(Camera.FaceDetectionListener listener) { if (androidCamera != null) androidCamera.setFaceDetectionListener(listener); }
    @Override public void startPreview() { if (androidCamera != null) androidCamera.startPreview(); }
    @Override public void stopPreview() { if (androidCamera != null) androidCamera.stopPreview(); }
    @Override public void startFaceDetection() { if (androidCamera != null) androidCamera.startFaceDetection(); }
    @Override public void stopFaceDetection() { if (androidCamera != null) androidCamera.stopFaceDetection(); }

    @Override
    public void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw,
                            Camera.PictureCallback postview, Camera.PictureCallback jpeg) {
        if (androidCamera != null) androidCamera.takePicture(shutter, raw, postview, jpeg);
    }

    @Override
    public void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
        if (androidCamera != null) androidCamera.takePicture(shutter, raw, jpeg);
    }

    @Override public boolean enableShutterSound(boolean enabled) { return androidCamera != null && androidCamera.enableShutterSound(enabled); }
    @Override public void lock() { if (androidCamera != null) androidCamera.lock(); }
    @Override public void unlock() { if (androidCamera != null) androidCamera.unlock(); }
    @Override public void reconnect() throws IOException { if (androidCamera != null) androidCamera.reconnect(); }
    @Override public void release() { if (androidCamera != null) androidCamera.release(); }
    @Override public void setPreviewDisplay(SurfaceHolder holder) throws IOException { if (androidCamera != null) androidCamera.setPreviewDisplay(holder); }
    @Override public void setPreviewTexture(SurfaceTexture surfaceTexture) throws IOException { if (androidCamera != null) androidCamera.setPreviewTexture(surfaceTexture); }
}
