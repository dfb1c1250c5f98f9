/*
 * Handles the outcome of the camera permission request that CardFragment.onResume starts. A grant
 * clears the fragment's permissionRequested flag and starts its camera view. A denial rechecks the
 * permission: if both this recheck and the check made before the request returned -4, a dialog
 * offers the app's system settings page; otherwise the host activity is finished.
 */
package com.meituan.android.edfu.cardscanner.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.meituan.android.edfu.cardscanner.CardScannerManager;
import com.meituan.android.edfu.cardscanner.R;
import com.meituan.android.edfu.cardscanner.constants.CardScannerError;
import com.meituan.android.privacy.interfaces.IPermissionMainCallback;
import com.meituan.android.privacy.interfaces.Privacy;

class CameraPermissionCallback implements IPermissionMainCallback {
    public final CardFragment fragment;
    /**
     * False only when the check CardFragment made before the request returned -4.
     */
    public final boolean needSystemDialog;

    public CameraPermissionCallback(CardFragment fragment, boolean needSystemDialog) {
        this.fragment = fragment;
        this.needSystemDialog = needSystemDialog;
    }

    @Override
    public void onResult(String s, int i) {
        if (i > 0) {
            fragment.permissionRequested = false;
            fragment.cameraView.start();
        } else {
            boolean finalResult = Privacy.createPermissionGuard().checkPermission(fragment.getContext(),
                    "Camera", "YOUR_PRIVACY_TOKEN")
                    != -4;
            if (!needSystemDialog && needSystemDialog == finalResult) {
                if (!finalResult) {
                    new AlertDialog.Builder(fragment.getContext())
                            .setMessage(R.string.request_camera_permission_desc)
                            .setPositiveButton(R.string.request_camera_permission_ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Cleared so that, after the user comes back from settings,
                                    // the next CardFragment.onResume checks the permission again
                                    // and requests it if needed.
                                    fragment.permissionRequested = false;
                                    Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                                    intent.setData(Uri.parse("package:" + fragment.hostActivity.getPackageName()));
                                    fragment.startActivity(intent);
                                }
                            })
                            .setNegativeButton(R.string.request_camera_permission_cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Declining or dismissing the dialog reports error 1004 before
                                    // finishing the host. The other denial path finishes it
                                    // without reporting an error.
                                    CardScannerManager.getInstance().notifyError(1004, CardScannerError.getMessage(1004));
                                    CardFragment.finishHost(fragment);
                                }
                            })
                            .setOnCancelListener(new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    CardScannerManager.getInstance().notifyError(1004, CardScannerError.getMessage(1004));
                                    CardFragment.finishHost(fragment);
                                }
                            })
                            .show();
                }
            } else {
                CardFragment.finishHost(fragment);
            }
        }
    }
}
