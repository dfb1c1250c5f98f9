// Stand-in for CameraX's ProcessCameraProvider (CameraX is not served): binds use cases to a camera
// the host lists (android.hardware.camera2.CameraManager) facing the selector's way.
package androidx.camera.lifecycle;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;

import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageCapture;
import androidx.concurrent.futures.ResolvableFuture;
import androidx.lifecycle.LifecycleOwner;

import com.google.common.util.concurrent.ListenableFuture;

public final class ProcessCameraProvider {
    private final CameraManager cameraManager;
    private ImageCapture[] bound = new ImageCapture[0];

    private ProcessCameraProvider(Context context) {
        cameraManager = (CameraManager) context.getApplicationContext().getSystemService(Context.CAMERA_SERVICE);
    }

    public static ListenableFuture<ProcessCameraProvider> getInstance(Context context) {
        ResolvableFuture<ProcessCameraProvider> future = ResolvableFuture.create();
        // The future is already done here, whereas CameraX's getInstance completes only after
        // CameraX has initialized.
        future.set(new ProcessCameraProvider(context));
        return future;
    }

    public boolean hasCamera(CameraSelector selector) {
        return findCamera(selector) != null;
    }

    /** Binds the image captures to the selected camera; throws when the host has none that way. */
    public void bindToLifecycle(LifecycleOwner owner, CameraSelector selector, ImageCapture... useCases) {
        // The owner is ignored, so binding never follows its lifecycle, unlike CameraX, which
        // opens and closes the camera with it.
        String cameraId = findCamera(selector);
        if (cameraId == null) {
            throw new IllegalArgumentException("No available camera can be found");
        }
        unbindAll();
        for (ImageCapture capture : useCases) {
            capture.setBoundCamera(cameraId);
        }
        bound = useCases;
    }

    public void unbindAll() {
        for (ImageCapture capture : bound) {
            capture.setBoundCamera(null);
        }
        bound = new ImageCapture[0];
    }

    private String findCamera(CameraSelector selector) {
        try {
            for (String id : cameraManager.getCameraIdList()) {
                Integer facing = cameraManager.getCameraCharacteristics(id).get(CameraCharacteristics.LENS_FACING);
                if (selector.matches(facing)) {
                    return id;
                }
            }
        } catch (CameraAccessException | RuntimeException e) {
            return null;
        }
        return null;
    }
}
