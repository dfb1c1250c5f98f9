// Stands in for the privacy SDK's default camera2 manager wrapper: passes every call to the platform CameraManager.
package com.meituan.android.privacy.interfaces.def;

import android.annotation.SuppressLint;
import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.os.Handler;

import com.meituan.android.privacy.interfaces.MtCameraManager;

import java.util.concurrent.Executor;

@SuppressLint("MissingPermission")
public class DefCameraManager extends DefBaseMgr implements MtCameraManager {
    public final CameraManager cameraManager;

    public DefCameraManager(Context context, String tag) {
        super(context);
        cameraManager = context == null ? null : (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
    }

    @Override public void registerAvailabilityCallback(CameraManager.AvailabilityCallback callback, Handler handler) { cameraManager.registerAvailabilityCallback(callback, handler); }
    @Override public void unregisterAvailabilityCallback(CameraManager.AvailabilityCallback callback) { cameraManager.unregisterAvailabilityCallback(callback); }
    @Override public void openCamera(String cameraId, CameraDevice.StateCallback callback, Handler handler) throws CameraAccessException { cameraManager.openCamera(cameraId, callback, handler); }
    @Override public void openCamera(String cameraId, Executor executor, CameraDevice.StateCallback callback) throws CameraAccessException { cameraManager.openCamera(cameraId, executor, callback); }
    @Override public void setTorchMode(String cameraId, boolean enabled) throws CameraAccessException { cameraManager.setTorchMode(cameraId, enabled); }
    @Override public String[] getCameraIdList() throws CameraAccessException { return cameraManager.getCameraIdList(); }
    @Override public CameraCharacteristics getCameraCharacteristics(String cameraId) throws CameraAccessException { return cameraManager.getCameraCharacteristics(cameraId); }
    @Override public void registerTorchCallback(CameraManager.TorchCallback callback, Handler handler) { cameraManager.registerTorchCallback(callback, handler); }
    @Override public void unregisterTorchCallback(CameraManager.TorchCallback callback) { cameraManager.unregisterTorchCallback(callback); }
    @Override public void registerAvailabilityCallback(Executor executor, CameraManager.AvailabilityCallback callback) { cameraManager.registerAvailabilityCallback(executor, callback); }
    @Override public void registerTorchCallback(Executor executor, CameraManager.TorchCallback callback) { cameraManager.registerTorchCallback(executor, callback); }
}
