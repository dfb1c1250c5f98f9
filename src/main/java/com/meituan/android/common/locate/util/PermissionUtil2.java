/*
 * Checks location runtime permissions for a Context and reports which are missing. Each has*
 * method returns false at once on a null context. Otherwise it passes one of the three
 * single-entry permission arrays to checkPermissions and logs the result through LocateLogger.
 * checkPermissions treats apps targeting below API 23 as granted, so every single-permission check
 * passes for them.
 */
package com.meituan.android.common.locate.util;

import android.content.Context;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.meituan.android.common.locate.platform.logs.LocateLogger;

public class PermissionUtil2 {

    public static final String[] coarseLocationPermissions = {"android.permission.ACCESS_COARSE_LOCATION"};
    public static final String[] fineLocationPermissions = {"android.permission.ACCESS_FINE_LOCATION"};
    public static final String[] backgroundLocationPermissions = {"android.permission.ACCESS_BACKGROUND_LOCATION"};

    /**
     * From target SDK 29 on, only the fine permission counts; below that, either fine or coarse is
     * enough.
     */
    public static boolean hasLocateAccess(Context context) {
        if (context == null) {
            return false;
        }
        if (context.getApplicationInfo().targetSdkVersion >= 29) {
            return hasFinePermission(context);
        }
        return hasFinePermission(context) || hasCoarsePermission(context);
    }

    /**
     * Returns a semicolon-terminated list of missing permissions, such as "ACCESS_FINE_LOCATION;"
     * when only coarse is granted, or an empty string when both are granted. An exception is
     * logged, and whatever was appended up to that point is returned.
     */
    public static String getLackPermissions(Context context) {
        StringBuilder append = new StringBuilder();
        try {
            if (!hasCoarsePermission(context)) {
                append.append("ACCESS_COARSE_LOCATION;");
            }
            if (!hasFinePermission(context)) {
                append.append("ACCESS_FINE_LOCATION;");
            }
            LogUtils.log("PermissionUtil checkLocateLackPermission : " + append.toString());
        } catch (Exception e) {
            com.veltefen.e.o.r(e, new StringBuilder("PermissionUtil checkLocateLackPermission exception: "));
        }
        return append.toString();
    }

    public static boolean hasCoarsePermission(Context context) {
        if (context == null) {
            return false;
        }
        boolean checkPermissions = checkPermissions(context, coarseLocationPermissions);
        LocateLogger.log("PermissionUtil hasCoarsePermission: " + checkPermissions, 1);
        return checkPermissions;
    }

    public static boolean checkPermissions(Context context, String[] permissions) {
        if (context == null) {
            return false;
        }
        // Apps targeting below 23 receive permissions at install time, so no runtime check is
        // made.
        if (context.getApplicationInfo().targetSdkVersion < 23) {
            return true;
        }
        // Every entry must be granted; 0 is PackageManager.PERMISSION_GRANTED, and an empty array
        // yields true.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != 0) {
                return false;
            }
        }
        return true;
    }

    public static boolean hasFinePermission(Context context) {
        if (context == null) {
            return false;
        }
        boolean checkPermissions = checkPermissions(context, fineLocationPermissions);
        LocateLogger.log("PermissionUtil hasFinePermission: " + checkPermissions, 1);
        return checkPermissions;
    }

    /**
     * True only when coarse is granted and fine is not; both checks run, so both results are
     * logged.
     */
    public static boolean hasCoarseButFinePermission(Context context) {
        if (context == null) {
            return false;
        }
        boolean hasFinePermission = hasFinePermission(context);
        boolean hasCoarsePermission = hasCoarsePermission(context);
        boolean result = false;
        if (!hasFinePermission && hasCoarsePermission) {
            result = true;
        }
        LocateLogger.log("PermissionUtil hasCoarseButFinePermission: " + result, 1);
        return result;
    }

    public static boolean hasBackgroundPermission(Context context) {
        if (context == null) {
            return false;
        }
        boolean checkPermissions = checkPermissions(context, backgroundLocationPermissions);
        LocateLogger.log("PermissionUtil hasCoarsePermission: " + checkPermissions, 1);
        return checkPermissions;
    }

    /**
     * Requires both the app's target SDK and the device's SDK to be at least 31; any exception
     * while reading them gives false.
     */
    public static boolean isTargetingAndroid12(@NonNull Context context) {
        if (context == null) {
            return false;
        }
        try {
            if (context.getApplicationContext().getApplicationInfo().targetSdkVersion >= 31 && Build.VERSION.SDK_INT >= 31) {
                return true;
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    /**
     * Both checks run before the results are combined, so both are logged even when fine is
     * granted.
     */
    public static boolean hasCoarseOrFinePermission(Context context) {
        if (context == null) {
            return false;
        }
        boolean hasFinePermission = hasFinePermission(context);
        boolean hasCoarsePermission = hasCoarsePermission(context);
        boolean result = hasFinePermission || hasCoarsePermission;
        LocateLogger.log("PermissionUtil hasCoarseOrFinePermission: " + result, 1);
        return result;
    }
}
