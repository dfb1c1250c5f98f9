/*
 * Runs the in-app camera screen and turns whatever the person picks into local file paths for the
 * caller. onCreate wires the five buttons, hooks the CameraXHelper listeners, and either starts
 * the camera or first asks for permission. A refusal leads to the rationale dialog, and the album
 * thumbnail loads on a background thread in either case. Results from the preview or the album are
 * read in onActivityResult, content uris are copied into the app's files folder, and the activity
 * finishes with RESULT_OK.
 */
package com.meituan.longcat.android.common.media;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.meituan.longcat.android.R;
import com.meituan.longcat.android.utils.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import java.util.ArrayList;
import java.util.UUID;

/**
 * The in-app camera that CameraCaptureManager opens (request 10002): shutter, back, lens switch,
 * flash cycle and recent album (CameraControlClickListener modes 0 to 4). A shot opens
 * ImagePreviewActivity (PhotoCaptureListener, MediaTaskRunnable mode 0); the photo sent from there or
 * picked in RecentAlbumActivity goes back to the caller under "photo_uri", as a local file's path.
 */
public class CameraXActivity extends AppCompatActivity {
    /**
     * Request code of this screen's own permission request, checked in onRequestPermissionsResult.
     */
    public static final int REQUEST_CAMERA_PERMISSION = 100;
    /**
     * Album request; onActivityResult accepts it beside ImagePreviewActivity.REQUEST_CODE.
     */
    public static final int REQUEST_RECENT_ALBUM = 201;

    public CameraXHelper cameraHelper;
    public ImageView captureButton;
    public ImageView albumButton;
    public ImageView flashButton;
    public long lastTakePhotoTime;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camerax);
        captureButton = findViewById(R.id.btn_capture);
        albumButton = findViewById(R.id.btn_album);
        flashButton = findViewById(R.id.btn_flash);
        // One listener class serves every button; the mode number (0 to 4) selects the action.
        captureButton.setOnClickListener(new CameraControlClickListener(this, 0));
        findViewById(R.id.btn_back).setOnClickListener(new CameraControlClickListener(this, 1));
        findViewById(R.id.btn_switch).setOnClickListener(new CameraControlClickListener(this, 2));
        flashButton.setOnClickListener(new CameraControlClickListener(this, 3));
        albumButton.setOnClickListener(new CameraControlClickListener(this, 4));

        // The activity is both context and lifecycle owner, so the bound camera follows this
        // screen's lifecycle.
        cameraHelper = new CameraXHelper(this, this);
        cameraHelper.onPhotoCapturedListener = new PhotoCaptureListener(this);
        // Nothing happens on success; a bind failure shows its message as a toast.
        cameraHelper.cameraReadyListener = new CameraXHelper.OnCameraReadyListener() {
            @Override
            public void onCameraReady() {
            }

            @Override
            public void onCameraFailed(String errorMessage) {
                new PhotoListLoader(errorMessage, 0).run();
                Toast.makeText(CameraXActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
            }
        };
        // Without permission the camera waits; onRequestPermissionsResult starts it or shows the
        // dialog.
        if (hasCameraPermissions()) {
            cameraHelper.startCamera();
        } else {
            ActivityCompat.requestPermissions(this, CameraXHelper.getRequiredPermissions(), REQUEST_CAMERA_PERMISSION);
        }
        // The thumbnail load runs whether or not the camera permission is granted.
        runBackgroundInit();
    }

    public final boolean hasCameraPermissions() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    /** Explains why the camera is needed; granting asks again (CameraDialogClickListener). */
    public final void showPermissionDialog() {
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(R.string.camera_permission_title)
                .setMessage(R.string.camera_permission_message)
                .setPositiveButton(R.string.camera_permission_grant, null)
                .setNegativeButton(R.string.camera_permission_cancel, null)
                .create();
        dialog.show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new CameraDialogClickListener(this, dialog, 1));
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new MediaDialogClickListener(dialog, 2));
    }

    /** Shows the newest album photo on the album button; the MediaStore query runs off the main thread. */
    public final void runBackgroundInit() {
        new Thread(new CameraBackgroundTask(this, 0), "CameraXAlbumThumbnail").start();
    }

    /** Puts the placeholder back on the album button. */
    public final void runOnMainThreadTask() {
        runOnUiThread(new CameraBackgroundTask(this, 1));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CAMERA_PERMISSION) {
            // The result arrays are ignored; the permission state is re-checked directly.
            if (hasCameraPermissions()) {
                cameraHelper.startCamera();
            } else {
                showPermissionDialog();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other requests, and results without data such as a plain back press, leave the camera
        // open.
        if (data == null || (requestCode != ImagePreviewActivity.REQUEST_CODE && requestCode != REQUEST_RECENT_ALBUM)) {
            return;
        }
        // The preview and the album send result 100 with "extra_image_paths"; the album's done
        // button sends 200 with "result_paths".
        ArrayList<String> paths = data.getStringArrayListExtra("extra_image_paths");
        // The preview's key is tried first and the album's key second.
        if (paths == null || paths.isEmpty()) {
            paths = data.getStringArrayListExtra("result_paths");
        }
        // Any other code, such as the preview's close (102), keeps the camera open. Example: the
        // album sends 200 with one content uri, the uri is copied, and its new file path is
        // returned under "photo_uri".
        if ((resultCode == 100 || resultCode == 200) && paths != null && !paths.isEmpty()) {
            // The conversation uploads local files: each photo goes back as a file path.
            ArrayList<String> files = new ArrayList<>();
            for (String path : paths) {
                String file = toLocalFile(path);
                // Unreadable photos are dropped; the rest are still returned.
                if (file != null) {
                    files.add(file);
                }
            }
            Intent result = new Intent();
            result.putStringArrayListExtra("photo_uri", files);
            setResult(RESULT_OK, result);
            finish();
        }
    }

    /** A file uri's path; an album (content) uri copied into the app's album folder; null if unreadable. */
    private String toLocalFile(String path) {
        Uri uri = Uri.parse(path);
        if (uri.getScheme() == null || "file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        File dir = new File(getFilesDir(), "LongCat_Android_Album");
        dir.mkdirs();
        // The time plus a random UUID keeps copies made in the same millisecond from overwriting
        // each other.
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + "_" + UUID.randomUUID() + ".jpg");
        // The output file is opened before the input is checked, and try-with-resources closes
        // both streams on every path.
        try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return file.getAbsolutePath();
        } catch (IOException | RuntimeException e) {
            LogUtil.i("CameraXActivity", "copy " + path + " failed: " + e.getMessage());
            return null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinds the camera use cases and drops the capture object.
        if (cameraHelper != null) {
            cameraHelper.release();
        }
    }

    /**
     * CameraXActivity's photo listener: a saved shot opens the preview on the main thread
     * (MediaTaskRunnable mode 0); a failed one is told to the person.
     */
    public static final class PhotoCaptureListener implements CameraXHelper.OnPhotoCapturedListener {
        public final CameraXActivity activity;

        public PhotoCaptureListener(CameraXActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void onPhotoCaptured(Uri uri) {
            // The uri is posted to the main thread, which then opens the preview.
            activity.runOnUiThread(new MediaTaskRunnable(this, uri, 0));
        }

        @Override
        public final void onCaptureFailed(String errorMessage) {
            LogUtil.i("CameraXActivity", "onCaptureFailed " + errorMessage);
            activity.runOnUiThread(() -> Toast.makeText(activity, errorMessage, Toast.LENGTH_SHORT).show());
        }
    }
}
