package com.meituan.longcat.android.common.media;

import android.Manifest;
import android.content.Context;
import android.net.Uri;

import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleOwner;

import com.google.common.util.concurrent.ListenableFuture;
import com.meituan.longcat.android.utils.LogUtil;

import java.io.File;

/**
 * CameraX glue of CameraXActivity: gets the camera provider (MediaTaskRunnable mode 2 binds once it
 * is ready), binds the image capture to the lens isBackCamera names, and reports shots saved under
 * the app's album folder (CameraControlClickListener mode 0 takes them) to onPhotoCapturedListener.
 */
public class CameraXHelper {

    /** Hears whether the camera could be bound. */
    public interface OnCameraReadyListener {
        void onCameraReady();

        void onCameraFailed(String errorMessage);
    }

    /** Hears each shot: the saved photo's uri, or why none was saved. */
    public interface OnPhotoCapturedListener {
        void onPhotoCaptured(Uri uri);

        void onCaptureFailed(String errorMessage);
    }

    public final Context context;
    public final LifecycleOwner lifecycleOwner;
    public ProcessCameraProvider cameraProvider;
    public ImageCapture imageCapture;
    public boolean isBackCamera = true;
    public CameraSelector cameraSelector = CameraSelector.DEFAULT_BACK_CAMERA;
    // CameraX flash modes: 0 auto, 1 on, 2 off.
    public int flashMode = ImageCapture.FLASH_MODE_OFF;
    public OnCameraReadyListener cameraReadyListener;
    public OnPhotoCapturedListener onPhotoCapturedListener;

    public CameraXHelper(Context context, LifecycleOwner lifecycleOwner) {
        this.context = context;
        this.lifecycleOwner = lifecycleOwner;
    }

    public static String[] getRequiredPermissions() {
        return new String[]{Manifest.permission.CAMERA};
    }

    public void startCamera() {
        ListenableFuture<ProcessCameraProvider> future = ProcessCameraProvider.getInstance(context);
        future.addListener(new MediaTaskRunnable(this, future, 2), ContextCompat.getMainExecutor(context));
    }

    /** (Re)binds a new image capture to the selected lens; a failure goes to the ready listener. */
    public void bindCamera() {
        if (cameraProvider == null) {
            return;
        }
        try {
            cameraProvider.unbindAll();
            imageCapture = new ImageCapture.Builder().setFlashMode(flashMode).build();
            cameraProvider.bindToLifecycle(lifecycleOwner, cameraSelector, imageCapture);
            if (cameraReadyListener != null) {
                cameraReadyListener.onCameraReady();
            }
        } catch (Exception e) {
            imageCapture = null;
            LogUtil.logWithTag("CameraXHelper", "bindCamera failed: " + e.getMessage());
            if (cameraReadyListener != null) {
                cameraReadyListener.onCameraFailed("相机启动失败: " + e.getMessage());
            }
        }
    }

    public void release() {
        if (cameraProvider != null) {
            cameraProvider.unbindAll();
        }
        imageCapture = null;
    }

    /** Hands a saved shot (or the failure) to the helper's photo listener. */
    public static final class PhotoSavedCallback implements ImageCapture.OnImageSavedCallback {
        public final CameraXHelper helper;
        public final File photoFile;

        public PhotoSavedCallback(CameraXHelper helper, File photoFile) {
            this.helper = helper;
            this.photoFile = photoFile;
        }

        @Override
        public void onImageSaved(ImageCapture.OutputFileResults outputFileResults) {
            Uri uri = outputFileResults.getSavedUri();
            if (uri == null) {
                uri = Uri.fromFile(photoFile);
            }
            LogUtil.logWithTag("CameraXHelper", "photo saved: " + uri);
            if (helper.onPhotoCapturedListener != null) {
                helper.onPhotoCapturedListener.onPhotoCaptured(uri);
            }
        }

        @Override
        public void onError(ImageCaptureException exception) {
            LogUtil.logWithTag("CameraXHelper", "photo capture failed: " + exception.getMessage());
            if (helper.onPhotoCapturedListener != null) {
                helper.onPhotoCapturedListener.onCaptureFailed("拍照失败: " + exception.getMessage());
            }
        }
    }
}
