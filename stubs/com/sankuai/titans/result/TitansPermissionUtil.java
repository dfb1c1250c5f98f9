// Stand-in for Titans' permission helper: maps its permission names to Android permissions and answers from their real state.
package com.sankuai.titans.result;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

public class TitansPermissionUtil {
    public static final int NO_PERMISSION = -10;

    private static String androidPermission(String name) {
        if (name != null && name.startsWith("Storage")) {
            return Manifest.permission.READ_EXTERNAL_STORAGE;
        }
        if (name != null && name.startsWith("Camera")) {
            return Manifest.permission.CAMERA;
        }
        if (name != null && name.startsWith("Locate")) {
            return Manifest.permission.ACCESS_FINE_LOCATION;
        }
        return null;
    }

    public static void checkSelfPermission(Activity activity, String permission, String sceneToken, IRequestPermissionCallback callback) {
        String p = androidPermission(permission);
        boolean granted = activity != null && (p == null || activity.checkSelfPermission(p) == PackageManager.PERMISSION_GRANTED);
        callback.onResult(granted, granted ? 0 : NO_PERMISSION);
    }

    public static void requestPermission(Activity activity, String permission, String sceneToken, IRequestPermissionCallback callback) {
        String p = androidPermission(permission);
        if (activity != null && p != null && activity.checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED) {
            activity.requestPermissions(new String[]{p}, 0);
        }
    }
}
