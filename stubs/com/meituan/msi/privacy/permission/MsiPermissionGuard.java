// Stand-in for MSI's permission guard: maps MSI permission names to Android permissions and answers from their real state.
package com.meituan.msi.privacy.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

public class MsiPermissionGuard {
    public interface ICallback {
        void onResult(String scope, String[] permissions, int[] grantResults, String message);
    }

    static String[] androidPermissions(String permission) {
        if (permission == null) {
            return new String[0];
        }
        if (permission.startsWith("Locate")) {
            return new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
        }
        if (permission.startsWith("Camera")) {
            return new String[]{Manifest.permission.CAMERA};
        }
        if (permission.startsWith("Microphone")) {
            return new String[]{Manifest.permission.RECORD_AUDIO};
        }
        if (permission.startsWith("Calendar")) {
            return new String[]{Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR};
        }
        if (permission.startsWith("Storage")) {
            return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
        }
        if (permission.startsWith("Phone")) {
            return new String[]{Manifest.permission.CALL_PHONE};
        }
        if (permission.startsWith("Contacts")) {
            return new String[]{Manifest.permission.READ_CONTACTS};
        }
        return new String[0];
    }

    public static boolean checkPermission(Context context, String permission, String token, boolean ignored) {
        if (context == null) {
            return false;
        }
        for (String p : androidPermissions(permission)) {
            if (context.checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static boolean hasPermission(Context context, String permission, String arguments, boolean ignored) {
        return checkPermission(context, permission, arguments, ignored);
    }

    public static boolean isAllGranted(int[] grantResults) {
        if (grantResults == null) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** Answers from the current state; asks the system for what is missing, and reports it as not granted. */
    public void requestPermissions(Activity activity, String[] permissions, String arguments, ICallback callback) {
        int[] results = new int[permissions.length];
        List<String> missing = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            boolean granted = checkPermission(activity, permissions[i], arguments, false);
            results[i] = granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
            if (!granted) {
                for (String p : androidPermissions(permissions[i])) {
                    missing.add(p);
                }
            }
        }
        if (!missing.isEmpty()) {
            activity.requestPermissions(missing.toArray(new String[0]), 0);
        }
        callback.onResult("default", permissions, results, missing.isEmpty() ? "ok" : "denied " + missing);
    }
}
