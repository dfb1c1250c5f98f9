package com.meituan.android.privacy.interfaces;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.os.Build;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import java.util.concurrent.Executor;

/**
 * Only the openCamera calls carry the Camera permission, so listing ids, reading characteristics,
 * torch control and callback registration have no permission tag here.
 */
public interface MtCameraManager {
    /**
     * @hide
     * Register a callback to be notified about camera device availability.
     *
     * <p>Registering the same callback again will replace the handler with the
     * new one provided.</p>
     *
     * <p>The first time a callback is registered, it is immediately called
     * with the availability status of all currently known camera devices.</p>
     *
     * @param callback the new callback to send camera availability notices to
     * @param handler  The handler on which the callback should be invoked, or {@code null}
     *                 to use the current thread's {@link android.os.Looper looper}.
     * @throws IllegalArgumentException if handler is {@code null} but the current thread has
     *                                  no looper.
     */
    void registerAvailabilityCallback(@NonNull CameraManager.AvailabilityCallback callback,
                                      @Nullable Handler handler);

    /**
     * @hide
     * Remove a previously-added callback; the callback will no longer receive connection and
     * disconnection callbacks.
     *
     * <p>Removing a callback that isn't registered has no effect.</p>
     *
     * @param callback The callback to remove from the notification list
     */
    void unregisterAvailabilityCallback(@NonNull CameraManager.AvailabilityCallback callback);

    /**
     * This Handler-based open needs API 21 (LOLLIPOP), while the Executor-based overload below
     * needs API 28 (P).
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @RequiresPermission(value = "Camera")
    void openCamera(@NonNull String cameraId, @NonNull CameraDevice.StateCallback callback, @Nullable Handler handler)
            throws CameraAccessException;

    @RequiresApi(api = Build.VERSION_CODES.P)
    @RequiresPermission(value = "Camera")
    void openCamera(@NonNull String cameraId,
                    @NonNull Executor executor,
                    @NonNull CameraDevice.StateCallback callback)
            throws CameraAccessException;

    /**
     * Torch and lookup calls throw the checked CameraAccessException, which callers must handle.
     */
    void setTorchMode(@NonNull String cameraId, boolean enabled) throws CameraAccessException;

    @NonNull
    String[] getCameraIdList() throws CameraAccessException;

    /**
     * May return null, so check the result before reading characteristics.
     */
    @Nullable
    CameraCharacteristics getCameraCharacteristics(@NonNull String cameraId) throws CameraAccessException;

    void registerTorchCallback(@NonNull CameraManager.TorchCallback callback,
                               @Nullable Handler handler);

    void unregisterTorchCallback(@NonNull CameraManager.TorchCallback callback);

    /**
     * The Executor forms take the executor first, while the Handler forms put the handler after
     * the callback.
     */
    void registerAvailabilityCallback(@NonNull Executor executor,
                                      @NonNull CameraManager.AvailabilityCallback callback);

    void registerTorchCallback(@NonNull Executor executor, @NonNull CameraManager.TorchCallback callback);
}
