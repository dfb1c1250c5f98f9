// Stands in for the IM SDK's permission check: answers from Android's permission state.
package com.sankuai.xm.base.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

public class PermissionUtils {
    public static boolean checkPermission(Context context, String type, String token, boolean request) {
        String permission = "Microphone".equals(type) ? Manifest.permission.RECORD_AUDIO
                : "Camera".equals(type) ? Manifest.permission.CAMERA : null;
        return context != null && permission != null
                && context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
