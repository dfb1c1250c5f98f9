/*
 * Reports the outcome of a permission request: dialog shown or dismissed, granted, denied and
 * never-ask lists, an all-granted flag, or cancellation. The lists given to onDeny and onNeverAsk
 * are annotated non-null.
 */
package com.sankuai.waimai.foundation.core.base.permission;

import android.app.Dialog;

import androidx.annotation.NonNull;

import java.util.List;

public interface PermissionCallback {

    void onPermissionDialogShow(Dialog permissionDialog);

    void onPermissionDialogDismiss(Dialog permissionDialog);

    void onAlways(List<String> allAlwaysGranted,
                  List<String> allDenied,
                  List<String> allNeverAsk);

    void onDeny(@NonNull List<String> allDenied);


    void onNeverAsk(@NonNull List<String> allNeverAsk);

    void onAllGranted(boolean allGranted);

    void onCancel();
}
