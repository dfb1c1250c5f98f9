/*
 * Wraps the camera2 CameraManager behind MtCameraManager for one caller tag. The constructor looks
 * the manager up from the Context and swallows any failure, leaving it null; each method then
 * checks it and becomes a no-op, returning null characteristics or an empty id list. Both
 * openCamera overloads go through MtSystemCallManager.executeSystemCall with a "Camera" permission
 * list, carrying any CameraAccessException out of the SystemCall inside a ResultAndException and
 * rethrowing it afterwards. Torch methods need API 23 and the Executor-based callback
 * registrations API 28; below those levels they silently do nothing.
 */
package com.meituan.android.privacy.proxy;

import android.annotation.SuppressLint;
import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.os.Build;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.meituan.android.privacy.interfaces.MtCameraManager;

import java.util.concurrent.Executor;

public class MtCameraManagerImpl
        implements
            MtCameraManager {

    /**
     * Null when getSystemService threw or returned null; every method below checks it first.
     */
    public CameraManager cameraManager;
    public String callerTag;
    public MtSystemCallManager systemCallManager;

    public MtCameraManagerImpl(@NonNull Context context, @NonNull String caller) {
        this.callerTag = caller;
        this.systemCallManager = new MtSystemCallManager();
        // Any exception from the lookup is ignored, so construction never fails on it.
        try {
            this.cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        } catch (Exception ignore) {
        }
    }

    @Override
    @Nullable
    public final CameraCharacteristics getCameraCharacteristics(@NonNull String cameraId) throws CameraAccessException {
        if (cameraManager == null) {
            return null;
        }
        return cameraManager.getCameraCharacteristics(cameraId);
    }


    @Override
    @NonNull
    public final String[] getCameraIdList() throws CameraAccessException {
        // An empty array rather than null keeps the @NonNull contract when no manager is
        // available.
        if (cameraManager == null) {
            return new String[0];
        }
        return cameraManager.getCameraIdList();
    }


    @Override
    @SuppressLint("MissingPermission")
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public final void openCamera(@NonNull final String cameraId, @NonNull final CameraDevice.StateCallback callback, @Nullable final Handler handler) throws CameraAccessException {
        if (cameraManager == null) {
            return;
        }
        // SystemCall.call() cannot throw the checked CameraAccessException, so it catches it and
        // returns it as the exception half of a ResultAndException; a normal open returns one with
        // both halves null.
        ResultAndException resultAndException = systemCallManager.executeSystemCall("cameramanager.oCamera_SSH", callerTag, new String[]{"Camera"}, new MtSystemCallManager.SystemCall() {
            @Override
            public Object call() {
                try {
                    cameraManager.openCamera(cameraId, callback, handler);
                    return new ResultAndException(null, null);
                } catch (CameraAccessException e) {
                    return new ResultAndException(null, e);
                }
            }
        }, false);
        // When executeSystemCall returns null or a result without an exception, nothing is thrown
        // and the method returns normally.
        if (resultAndException != null && resultAndException.exception != null) {
            // The cast holds for what call() stores, since it only ever records a
            // CameraAccessException.
            throw (CameraAccessException) resultAndException.exception;
        }
    }


    @Override
    public final void registerAvailabilityCallback(@NonNull CameraManager.AvailabilityCallback callback, @Nullable Handler handler) {
        if (cameraManager == null) {
            return;
        }
        cameraManager.registerAvailabilityCallback(callback, handler);
    }


    @Override
    public final void registerTorchCallback(@NonNull CameraManager.TorchCallback callback, @Nullable Handler handler) {
        // registerTorchCallback exists from API 23 (M); on older releases the call is skipped
        // without error.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && cameraManager != null) {
            cameraManager.registerTorchCallback(callback, handler);
        }
    }


    @Override
    public final void setTorchMode(@NonNull String cameraId, boolean enabled) throws CameraAccessException {
        // Below API 23 the torch request is dropped silently rather than throwing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && cameraManager != null) {
            cameraManager.setTorchMode(cameraId, enabled);
        }
    }


    @Override
    public final void unregisterAvailabilityCallback(@NonNull CameraManager.AvailabilityCallback callback) {
        if (cameraManager == null) {
            return;
        }
        cameraManager.unregisterAvailabilityCallback(callback);
    }


    @Override
    public final void unregisterTorchCallback(@NonNull CameraManager.TorchCallback callback) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && cameraManager != null) {
            cameraManager.unregisterTorchCallback(callback);
        }
    }

    @Override
    public final void registerAvailabilityCallback(@NonNull final Executor executor, @NonNull final CameraManager.AvailabilityCallback callback) {
        // The Executor variant of registerAvailabilityCallback needs API 28 (P); older releases
        // skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && cameraManager != null) {
            cameraManager.registerAvailabilityCallback(executor, callback);
        }
    }

    @Override
    public final void registerTorchCallback(@NonNull final Executor executor, @NonNull final CameraManager.TorchCallback callback) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && cameraManager != null) {
            cameraManager.registerTorchCallback(executor, callback);
        }
    }

    @Override
    @SuppressLint("MissingPermission")
    @RequiresApi(api = Build.VERSION_CODES.P)
    public final void openCamera(@NonNull final String cameraId, @NonNull final Executor executor, @NonNull final CameraDevice.StateCallback callback) throws CameraAccessException {
        if (cameraManager == null) {
            return;
        }
        // Same wrapping as the Handler overload under its own key; unlike the Executor callback
        // registrations, no runtime SDK check guards this path, only the @RequiresApi annotation.
        ResultAndException resultAndException = systemCallManager.executeSystemCall("cameramanager.oCamera_SES", callerTag, new String[]{"Camera"}, new MtSystemCallManager.SystemCall() {
            @Override
            public Object call() {
                try {
                    cameraManager.openCamera(cameraId, executor, callback);
                    return new ResultAndException(null, null);
                } catch (CameraAccessException e) {
                    return new ResultAndException(null, e);
                }
            }
        }, false);
        if (resultAndException != null && resultAndException.exception != null) {
            throw (CameraAccessException) resultAndException.exception;
        }
    }
}
