// Stands in for the privacy SDK's hook around the platform LocationManager: the GPS status and
// last known location reads of the application's LocationManager.
package com.meituan.android.privacy.aop;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationManager;

import com.meituan.android.privacy.interfaces.PermissionGuard;

@SuppressLint("MissingPermission")
@SuppressWarnings("deprecation")
public final class MtLocationManagerAOP {
    private MtLocationManagerAOP() {
    }

    private static LocationManager manager() {
        Context context = PermissionGuard.Instance.INSTANCE.getContext(null);
        return context == null ? null : (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /** The GPS status, filled into the given one when there is one. */
    public static GpsStatus a(GpsStatus status) {
        LocationManager manager = manager();
        return manager == null ? null : manager.getGpsStatus(status);
    }

    /** The last known location from the provider. */
    public static Location b(String provider) {
        LocationManager manager = manager();
        return manager == null ? null : manager.getLastKnownLocation(provider);
    }
}
