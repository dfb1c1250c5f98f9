/*
 * Handles the result of the storage read permission request in the portrait upload flow. A result
 * of zero or above goes straight on to picking a photo through the JS handler. A negative result
 * re-checks the permission against the host's current activity, then either reports cancellation
 * (-5) or shows the permission dialog for "selectPhoto". If the host has no activity, an I/O error
 * (-4) is reported instead. The handler's storagePermissionRejected flag decides whether the
 * dialog may appear again.
 */
package com.meituan.passport.jsbridge.uploadportrait;

import android.app.Activity;

import com.meituan.android.privacy.interfaces.IPermissionGuard;
import com.meituan.android.privacy.interfaces.IPermissionMainCallback;
import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.passport.R;
import com.meituan.passport.utils.LoganManager;
import com.meituan.passport.utils.Utils;

/**
 * 读取外部存储权限回调
 */
public final class StoragePermissionCallback implements IPermissionMainCallback {
    public final UploadPortraitJSHandler jsHandler;
    public final IPermissionGuard permissionGuard;
    public final Activity activity;

    public StoragePermissionCallback(UploadPortraitJSHandler jsHandler, IPermissionGuard permissionGuard, Activity activity) {
        this.jsHandler = jsHandler;
        this.permissionGuard = permissionGuard;
        this.activity = activity;
    }

    @Override
    public final void onResult(String permission, int result) {
        UploadPortraitJSHandler jsHandler = this.jsHandler;
        IPermissionGuard permissionGuard = this.permissionGuard;
        Activity activity = this.activity;

        // The log re-queries the permission through the guard given at construction, so the logged
        // check value may differ from result.
        LoganManager.logTagged(
                "getFromPicWithPermission",
                " request permission Storage.read with pt-b1e231683c593300, return code: "
                        + result + " " + permissionGuard.checkPermission(activity, "Storage.read", "pt-b1e231683c593300"),
                "");

        if (result < 0) {
            // Uses the host's current activity rather than the one captured at construction, so
            // strings and the dialog come from whatever activity the host now holds.
            Activity currentActivity = jsHandler.jsHost() != null ? jsHandler.jsHost().getActivity() : null;

            if (currentActivity == null) {
                jsHandler.reportError(-4, Utils.getString(R.string.passport_tips_io_error));
                LoganManager.logTagged("storagePermissionDenied",
                        "activity is null", "");
            } else {
                IPermissionGuard iPermissionGuard = Privacy.createPermissionGuard();

                if (iPermissionGuard == null) {
                    LoganManager.logTagged("getFromPhoto",
                            "IPermissionGuard is null", "");
                } else {
                    int permissionRes = iPermissionGuard.checkPermission(currentActivity,
                            "Storage.read", "pt-b1e231683c593300");

                    LoganManager.logFormatted("storagePermissionDenied",
                            "denied permission, %d", permissionRes);

                    // A check result of -7 is treated as denied with no further prompting, so the
                    // permission dialog is skipped.
                    boolean deniedAndNoPrompt = permissionRes == -7;

                    // 已经拒绝过一次或不再提示时，不再打开权限面板
                    if (jsHandler.storagePermissionRejected || deniedAndNoPrompt) {
                        jsHandler.reportError(-5, currentActivity.getString(R.string.passport_cancel_select_photo));
                    } else {
                        jsHandler.showPermissionDialog(currentActivity,
                                currentActivity.getString(R.string.passport_no_read_photo_gallery_permission),
                                "selectPhoto");
                    }
                }
            }
        } else {
            // Any non-negative result counts as granted.
            jsHandler.pickPhoto();
        }
    }
}
