package com.meituan.longcat.android.common.media;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.meituan.longcat.android.R;

/**
 * The conversation screen's camera: with the camera permission it opens CameraXActivity (request
 * 10002, whose "photo_uri" result ConversationActivity hands to resultListener); without it, a
 * dialog explains why, then asks (request 678001) or, once the person has refused for good, opens
 * the app's system settings (CameraDialogClickListener mode 0).
 */
public class CameraCaptureManager {
    public static final int REQUEST_CODE = 10002;
    public static final int PERMISSION_REQUEST_CODE = 678001;
    private static final String PREFS = "camera_capture";
    private static final String KEY_ASKED = "camera_permission_asked";

    public final Context context;
    public IResultListener resultListener;

    public CameraCaptureManager(Activity activity) {
        this.context = activity;
    }

    public boolean hasCameraPermission() {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    public void ensurePermissionThenOpenCamera() {
        if (hasCameraPermission()) {
            openCamera();
            return;
        }
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(R.string.camera_permission_title)
                .setMessage(R.string.camera_permission_message)
                .setPositiveButton(R.string.camera_permission_grant, null)
                .setNegativeButton(R.string.camera_permission_cancel, null)
                .create();
        dialog.show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new CameraDialogClickListener(this, dialog, 0));
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new MediaDialogClickListener(dialog, 2));
    }

    public void openCamera() {
        try {
            ((Activity) context).startActivityForResult(new Intent(context, CameraXActivity.class), REQUEST_CODE);
        } catch (Exception e) {
            if (resultListener != null) {
                resultListener.onFail("Camera open failed: " + e.getMessage());
            }
        }
    }

    /** Asked before and Android no longer shows the rationale: the person chose "don't ask again". */
    public boolean isPermissionPermanentlyDenied() {
        boolean asked = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(KEY_ASKED, false);
        return asked && !hasCameraPermission()
                && !ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, Manifest.permission.CAMERA);
    }

    public void requestCameraPermissions() {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(KEY_ASKED, true).apply();
        // The platform request: the code is above the 16 bits that ActivityCompat allows a
        // FragmentActivity. Below Android 6 the permission comes with the install.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ((Activity) context).requestPermissions(CameraXHelper.getRequiredPermissions(), PERMISSION_REQUEST_CODE);
        }
    }

    public void openAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        context.startActivity(intent);
    }
}
