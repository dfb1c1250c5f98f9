// Stands in for the privacy SDK's permission check used before sensitive calls: asks the guard,
// which answers from Android's permission state.
package com.meituan.android.privacy.proxy;

import android.util.Log;

import com.meituan.android.privacy.histories.PrivacyRecorder;
import com.meituan.android.privacy.interfaces.PermissionGuard;
import com.meituan.android.privacy.interfaces.def.permission.AbstractPermission;
import com.meituan.android.privacy.interfaces.monitor.LogDelegateFactory;

public final class PermissionHelperWithLog {
    private PermissionHelperWithLog() {
    }

    /** True when the SDK permission is granted (or needs no system permission). */
    public static boolean checkPermission(String permission, String callerTag, String scene) {
        PermissionGuard guard = PermissionGuard.Instance.INSTANCE;
        AbstractPermission perm = guard.getPermission(permission);
        boolean granted;
        try {
            granted = perm != null && (perm.requiredPermissions() == null || perm.isGranted());
        } catch (RuntimeException e) {
            granted = false;
        }
        PrivacyRecorder recorder = LogDelegateFactory.recorder;
        if (recorder != null) {
            recorder.record(scene, callerTag, granted);
        }
        if (!granted) {
            Log.i("Privacy", scene + ": " + permission + " not granted for " + callerTag);
        }
        return granted;
    }

    public static boolean a(String permission, String callerTag, String scene) {
        return checkPermission(permission, callerTag, scene);
    }
}
