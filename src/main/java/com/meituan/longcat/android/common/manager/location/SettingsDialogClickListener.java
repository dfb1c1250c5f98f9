/*
 * Handles the two buttons of LocationPermissionBottomSheet: each dismisses the sheet and then
 * reports to its resultListener, if one is set. Mode 0 first tries this app's details screen in
 * system settings and falls back to the general settings screen. It calls onGoToSettings whether
 * or not either screen opened. Any other mode calls onCancel.
 */
package com.meituan.longcat.android.common.manager.location;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import com.meituan.longcat.android.utils.LogUtil;

public final class SettingsDialogClickListener implements View.OnClickListener {
    public final int mode; // 0 = go to settings, otherwise cancel
    public final LocationPermissionBottomSheet sheet;

    public SettingsDialogClickListener(LocationPermissionBottomSheet sheet, int mode) {
        this.mode = mode;
        this.sheet = sheet;
    }

    public void onClick(View view) {
        switch (this.mode) {
            case 0:
                LocationPermissionBottomSheet sheet = this.sheet;
                sheet.dismiss();
                // The package name goes into the package URI, so the details screen opens for this
                // app.
                String packageName = sheet.requireContext().getPackageName();
                try {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setData(Uri.fromParts("package", packageName, null));
                    sheet.startActivity(intent);
                    LogUtil.logWithTag("LocationPermissionBottomSheet", "openAppSettings | opened app settings");
                } catch (Exception e) {
                    LogUtil.logWithTag("LocationPermissionBottomSheet", "openAppSettings | failed: " + e.getMessage());
                    // The general settings screen is the fallback when the app details screen
                    // cannot be started; if that fails too, only a log line is written.
                    try {
                        Intent fallback = new Intent(Settings.ACTION_SETTINGS);
                        sheet.startActivity(fallback);
                    } catch (Exception e2) {
                        LogUtil.logWithTag("LocationPermissionBottomSheet", "openAppSettings | all methods failed");
                    }
                }
                // Reached after both settings attempts, so LocationPermissionDialogHelper records
                // its message id even when no screen opened.
                LocationPermissionBottomSheet.OnDialogResultListener listener = sheet.resultListener;
                if (listener != null) { listener.onGoToSettings(); }
                break;
            default:
                sheet = this.sheet;
                sheet.dismiss();
                LocationPermissionBottomSheet.OnDialogResultListener l = sheet.resultListener;
                if (l != null) { l.onCancel(); }
        }
    }

}
