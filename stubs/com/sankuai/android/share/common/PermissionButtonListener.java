// Stands in for the share SDK's listener of the storage-permission dialog's two buttons (0: not now, 1: open).
package com.sankuai.android.share.common;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

public class PermissionButtonListener implements View.OnClickListener {
    public final PermissionDialogFragment fragment;
    public final int kind;

    public PermissionButtonListener(PermissionDialogFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        if (kind == 1) {
            // The permission is checked again when the page resumes.
            fragment.pendingPermissionCheck = true;
            try {
                fragment.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", v.getContext().getPackageName(), null)));
            } catch (Exception ignored) {
            }
            return;
        }
        if (fragment.callBack != null) {
            fragment.callBack.close();
        }
        fragment.dismissAllowingStateLoss();
    }
}
