/*
 * Static debug switches plus helpers that decide from the app's debuggable flag, an internal-app
 * check and a stored setting whether debug features apply. Each helper that can fail catches the
 * exception and returns a fixed fallback.
 */
package com.meituan.android.mrn.debug;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.meituan.android.mrn.common.MRNCIPStorageCenter;
import com.meituan.android.mrn.config.AppProvider;

public final class Environments {

	public static boolean forceDebugMode;
	public static boolean debugKitEnabled;
	public static boolean DEBUG;
	public static boolean debugMode;
	public static boolean productionMode = true;

	public static boolean isDebuggable(final Context context) {
		try {
			return (context.getApplicationContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Debugging is blocked only when the app is neither debuggable nor internal, and any exception
	 * also counts as blocked.
	 */
	public static boolean isDebugBlocked(final Context context) {
		try {
			boolean debuggable = isDebuggable(context);
			boolean internalApp = AppProvider.getInstance().isInternalApp();
			return !debuggable && !internalApp;
		} catch (Exception e) {
			return true;
		}
	}

	public static boolean isDebugKitEnabled(final Context context) {
		try {
			return isDebuggable(context) || MRNCIPStorageCenter.getBoolean2(context, "mrn_debug_kit");
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Release mode holds unless forceDebugMode is set or the app is debuggable; debugMode and
	 * productionMode play no part here.
	 */
	public static boolean isReleaseMode(final Context context) {
		return !forceDebugMode && !isDebuggable(context);
	}

	public static String getEnvironmentName() {
		return productionMode ? "prod" : "dev";
	}

}
