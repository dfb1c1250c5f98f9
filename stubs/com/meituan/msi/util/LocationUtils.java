// Stands in for the MSI SDK's location helpers (SDK class not in the first commit).
package com.meituan.msi.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;

public class LocationUtils {

    /**
     * True when the app holds fine or coarse location permission. The token names the caller's
     * privacy scene; Android's permission state is the same for every scene.
     */
    public static boolean isLocationAuthorized(Context context, String token) {
        if (context == null) {
            return false;
        }
        return context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED
                || context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
    }

    /** True when the GPS or network provider is switched on. */
    public static boolean isLocationEnabled(Context context) {
        LocationManager manager = context == null ? null
                : (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return false;
        }
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }
}
