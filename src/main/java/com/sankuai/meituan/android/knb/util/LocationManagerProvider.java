/*
 * Checks whether location is on by asking a privacy-wrapped location manager about the GPS and
 * network providers.
 */
package com.sankuai.meituan.android.knb.util;

import android.content.Context;
import android.location.LocationManager;

import com.meituan.android.privacy.interfaces.MtLocationManager;
import com.meituan.android.privacy.interfaces.Privacy;

public class LocationManagerProvider {

	public static boolean isLocationServiceEnable(Context context, String from_host, boolean def) {
		try {
			// from_host is passed on to Privacy when the manager is created.
			MtLocationManager locationManager = Privacy.createLocationManager(context, from_host);
			// 检查定位模块是否启动
			boolean isOpenGPS = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
			boolean isOpenNwk = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
			// Location counts as enabled when either provider is on.
			return isOpenGPS || isOpenNwk;
		} catch (Throwable e) {
			e.printStackTrace();
		}
		// Reached only when something threw, so the caller's fallback decides the answer.
		return def;
	}
}
