/*
 * Wraps a legacy android.hardware.Camera behind the MtCamera interface for one caller tag. The
 * camera field stays null until a withCamera overload assigns it, and each overload does so only
 * after PermissionHelperWithLog grants the "Camera" permission for that tag, so callers must
 * invoke withCamera before any preview or capture call. While the field is null the forwarding
 * methods do nothing, enableShutterSound returns false and getParameters returns null. Both
 * takePicture overloads run the capture through MtSystemCallManager.executeSystemCall under the
 * "cmr.takePic" key, while every other call goes straight to the Camera.
 */
package com.meituan.android.privacy.proxy;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import com.meituan.android.privacy.interfaces.MtCamera;

import java.io.IOException;

public class MtCameraImpl
        implements
            MtCamera {

    /**
     * Created once per instance in the constructor; only the takePicture overloads use it.
     */
    public MtSystemCallManager systemCallManager;
    /**
     * Caller identifier handed both to the permission check in withCamera and to executeSystemCall
     * in takePicture.
     */
    public String cameraTag;
    /**
     * Null until a withCamera overload succeeds; the forwarding methods test it before each use.
     */
    public Camera camera;

    public MtCameraImpl(String caller) {
        this.cameraTag = caller;
        this.systemCallManager = new MtSystemCallManager();
    }

    @Override
    public final void addCallbackBuffer(final byte[] callbackBuffer) {
        if (camera != null) {
            camera.addCallbackBuffer(callbackBuffer);
        }
    }

    @Override
    public final void autoFocus(Camera.AutoFocusCallback cb) {
        if (camera != null) {
            camera.autoFocus(cb);
        }
    }

    @Override
    public final void cancelAutoFocus() {
        if (camera != null) {
            camera.cancelAutoFocus();
        }
    }

    @Override
    public final boolean enableShutterSound(boolean enabled) {
        // Short-circuits to false when no camera is attached, so false can mean either no camera
        // or that the platform would not change the shutter sound.
        return camera != null && camera.enableShutterSound(enabled);
    }

    @Override
    public final void lock() {
        if (camera != null) {
            camera.lock();
        }
    }

    @Override
    public final void reconnect() throws IOException {
        if (camera != null) {
            camera.reconnect();
        }
    }

    @Override
    public final void release() {
        if (camera != null) {
            camera.release();
        }
    }

    @Override
    public final void setDisplayOrientation(int degrees) {
        if (camera != null) {
            camera.setDisplayOrientation(degrees);
        }
    }

    @Override
    public final void setErrorCallback(Camera.ErrorCallback cb) {
        if (camera != null) {
            camera.setErrorCallback(cb);
        }
    }

    @Override
    public final void setFaceDetectionListener(Camera.FaceDetectionListener listener) {
        if (camera != null) {
            camera.setFaceDetectionListener(listener);
        }
    }

    @Override
    public final void setOneShotPreviewCallback(Camera.PreviewCallback cb) {
        if (camera != null) {
            camera.setOneShotPreviewCallback(cb);
        }
    }

    @Override
    public final void setParameters(final Camera.Parameters params) {
        if (camera != null) {
            camera.setParameters(params);
        }
    }

    @Override
    public final void setPreviewCallback(Camera.PreviewCallback cb) {
        if (camera != null) {
            camera.setPreviewCallback(cb);
        }
    }

    @Override
    public final void setPreviewCallbackWithBuffer(Camera.PreviewCallback cb) {
        if (camera != null) {
            camera.setPreviewCallbackWithBuffer(cb);
        }
    }

    @Override
    public final void setPreviewDisplay(SurfaceHolder holder) throws IOException {
        if (camera != null) {
            camera.setPreviewDisplay(holder);
        }
    }

    @Override
    public final void setPreviewTexture(SurfaceTexture surfaceTexture) throws IOException {
        if (camera != null) {
            camera.setPreviewTexture(surfaceTexture);
        }
    }

    @Override
    public final void startFaceDetection() {
        if (camera != null) {
            camera.startFaceDetection();
        }
    }

    @Override
    public final void startPreview() {
        if (camera != null) {
            camera.startPreview();
        }
    }

    @Override
    public final void stopFaceDetection() {
        if (camera != null) {
            camera.stopFaceDetection();
        }
    }

    @Override
    public final void stopPreview() {
        if (camera != null) {
            camera.stopPreview();
        }
    }

    @Override
    public final void takePicture(final Camera.ShutterCallback shutterCallback, final Camera.PictureCallback rawCallback, final Camera.PictureCallback postviewCallback) {
        if (camera != null) {
            // The capture happens only inside the anonymous call() given to executeSystemCall; its
            // null result and the manager's return value are both discarded, so the caller gets no
            // sign of whether call() ran.
            systemCallManager.executeSystemCall("cmr.takePic", cameraTag, new String[]{"Camera"}, new MtSystemCallManager.SystemCall() {
                @Override
                public Object call() {
                    camera.takePicture(shutterCallback, rawCallback, postviewCallback);
                    return null;
                }
            }, false);
        }
    }

    @Override
    public final void takePicture(final Camera.ShutterCallback shutterCallback, final Camera.PictureCallback rawCallback, final Camera.PictureCallback postviewCallback, final Camera.PictureCallback jpegCallback) {
        if (camera != null) {
            // Same routing and key as the three-callback overload, adding the JPEG callback.
            systemCallManager.executeSystemCall("cmr.takePic", cameraTag, new String[]{"Camera"}, new MtSystemCallManager.SystemCall() {
                @Override
                public Object call() {
                    camera.takePicture(shutterCallback, rawCallback, postviewCallback, jpegCallback);
                    return null;
                }
            }, false);
        }
    }

    @Override
    public final void unlock() {
        if (camera != null) {
            camera.unlock();
        }
    }

    /**
     * Opens the first back-facing camera and falls back to index 0 when none faces back; without
     * permission nothing changes and any previously held camera is kept.
     */
    @Override
    public final void withCamera() {
        if (PermissionHelperWithLog.checkPermission("Camera", cameraTag, "c_camera")) {
            int numberOfCameras = Camera.getNumberOfCameras();
            // Throws IllegalArgumentException instead of opening anything when the device reports
            // zero cameras.
            if (numberOfCameras == 0) {
                throw new IllegalArgumentException("DefCamera: No camera found");
            } else {
                int i = 0;
                // Linear scan for CAMERA_FACING_BACK: with two cameras where index 0 faces front
                // and index 1 faces back, the loop breaks at i = 1; if both face front, i ends at
                // 2.
                while (i < numberOfCameras) {
                    Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
                    Camera.getCameraInfo(i, cameraInfo);
                    if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                        break;
                    } else {
                        i++;
                    }
                }
                // i equals numberOfCameras only when the scan found no back camera, so the i = 2
                // case above opens camera 0.
                if (i < numberOfCameras) {
                    camera = Camera.open(i);
                } else {
                    camera = Camera.open(0);
                }
            }
        }
    }

    @Override
    public final void withCamera(int cameraId) {
        if (PermissionHelperWithLog.checkPermission("Camera", cameraTag, "c_camera")) {
            if (Camera.getNumberOfCameras() == 0) {
                throw new IllegalArgumentException("DefCamera: No camera found");
            }

            // cameraId goes to Camera.open with no range check beyond the non-zero count test, so
            // an invalid id fails inside Camera.open itself.
            camera = Camera.open(cameraId);
        }
    }

    @Override
    public final void withCamera(Camera cameraInstance) {
        if (PermissionHelperWithLog.checkPermission("Camera", cameraTag, "c_camera")) {
            // Adopts a camera opened elsewhere, but only when the permission check passes;
            // otherwise the field keeps its old value.
            this.camera = cameraInstance;
        }
    }

    @Override
    public final Camera getCamera() {
        return camera;
    }

    @Override
    public final Camera.Parameters getParameters() {
        // Returns null instead of throwing when no camera is attached.
        return camera != null ? camera.getParameters() : null;
    }

}
