/*
 * Handles the confirm button of permission dialogs. Mode 0 expects a CameraCaptureManager target
 * with any Dialog; other modes expect a CameraXActivity with an AlertDialog. A target of the wrong
 * type fails at the cast.
 */
package com.meituan.longcat.android.common.media;

import android.app.Dialog;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;

import com.meituan.longcat.android.utils.DialogUtil;

public final class CameraDialogClickListener implements View.OnClickListener {
    public final int mode;
    public final Object target;
    public final Dialog dialog;

    public CameraDialogClickListener(Object target, Dialog dialog, int mode) {
        this.mode = mode;
        this.target = target;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0:
                CameraCaptureManager mgr = (CameraCaptureManager) target;
                Dialog dlg = dialog;
                try {
                    // Any exception from dismissing or from the permission calls is caught and
                    // dropped, and the click simply ends.
                    DialogUtil.dismissDialog(dlg);
                    // 权限被永久拒绝时打开系统设置页面
                    if (mgr.isPermissionPermanentlyDenied()) {
                        mgr.openAppSettings();
                    } else {
                        // 否则重新发起权限申请
                        mgr.requestCameraPermissions();
                    }
                } catch (Exception ignored) {}
                break;
            default:
                CameraXActivity activity = (CameraXActivity) target;
                AlertDialog alertDialog = (AlertDialog) dialog;
                alertDialog.dismiss();
                // Request code 100 identifies this camera-permission request in the activity's
                // onRequestPermissionsResult.
                ActivityCompat.requestPermissions(activity, CameraXHelper.getRequiredPermissions(), 100);
                break;
        }
    }
}
