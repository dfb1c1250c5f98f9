/*
 * Reports whether location can be used, checking either coarse-or-fine permission or background
 * permission depending on a LocateConfig flag.
 */
package com.meituan.android.common.locate.util;

import android.content.Context;

public class LocationAvailabilityUtil {
    public static boolean isLocationAvailable(Context context) {
        LocateConfig config = LocateConfig.getInstance();
        if (config.useCoarseOrFinePermission) {
            return PermissionUtil2.hasCoarseOrFinePermission(context);
        } else {
            return PermissionUtil2.hasBackgroundPermission(context);
        }
    }
}
