/*
 * Shows the location permission bottom sheet and wires its two outcomes. Going to settings records
 * msgId on the LocationPermissionManager singleton, and cancelling forwards to the caller's
 * optional callback.
 */
package com.meituan.longcat.android.common.manager.location;

import androidx.fragment.app.FragmentActivity;

import com.meituan.longcat.android.utils.LogUtil;

/**
 * 位置授权弹窗
 */
public class LocationPermissionDialogHelper {

    public interface ActionCallback {
        void onCancel();
    }

    public static void show(FragmentActivity activity, long msgId, ActionCallback callback) {
        // A null or finishing activity returns silently, so neither outcome is ever reported.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        try {
            LocationPermissionBottomSheet bottomSheet = new LocationPermissionBottomSheet();
            bottomSheet.resultListener = new LocationPermissionBottomSheet.OnDialogResultListener() {
                @Override
                public void onGoToSettings() {
                    // Stored in a static field, so it can be read back later through
                    // LocationPermissionManager.getAuthorityMsgId.
                    LocationPermissionManager.getInstance().setAuthorityMsgId(msgId);
                    LogUtil.logWithTag("权限", "onGoToSettings,msgId = " + msgId);
                }

                @Override
                public void onCancel() {
                    if (callback != null) {
                        callback.onCancel();
                    }
                }
            };
            bottomSheet.show(activity.getSupportFragmentManager(), "LocationPermissionBottomSheet");
            LogUtil.logWithTag("LocationPermissionDialogHelper", "showPermissionGuideDialog | dialog shown");
        } catch (Exception e) {
            LogUtil.logWithTag("LocationPermissionDialogHelper", "showPermissionGuideDialog | exception: " + e.getMessage());
        }
    }

}
