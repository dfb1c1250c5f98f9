/*
 * Reads a key string from the host app's manifest meta-data and keeps it on one shared instance.
 * The holder class builds that instance once, and its constructor runs the lookup. Later calls to
 * checkOverSeaKey repeat the lookup only while the stored key is still null or empty.
 */
package com.meituan.android.common.locate.cache;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.meituan.android.common.locate.platform.logs.LocateLogger;
import com.meituan.android.common.locate.provider.AppContextProvider;
import com.meituan.android.common.locate.util.LogUtils;

public class OverSeaInstance {

	public String overSeaKey;
	
	// Lazily created singleton holder
	public static class InstanceHolder {
		/**
		 * Built on first access through getInstance, so the meta-data is read then and not when
		 * the outer class loads.
		 */
		public static final OverSeaInstance instance = new OverSeaInstance();
	}

	public OverSeaInstance() {
		checkOverSeaKey();
	}

	public static OverSeaInstance getInstance() {
		return InstanceHolder.instance;
	}

	public final void checkOverSeaKey() {
		if (TextUtils.isEmpty(overSeaKey)) {
			String key = "";

			Context context = AppContextProvider.getContext();
			if (context != null) {
				try {
					PackageManager pm = context.getPackageManager();
					if (pm != null) {
						ApplicationInfo info = pm.getApplicationInfo(
								context.getPackageName(),  PackageManager.GET_META_DATA);
						if (info.metaData != null) {
							key = info.metaData.getString("OVER_SEA_KEY_META");
							
							String str = "OverSeaInstance  get OVER_SEA_KEY_META from app meta is:  ";
							str = str + key;
							LogUtils.log(str);
						}
					}
				} catch (Throwable t) {
					// Any failure is only logged, and key keeps its empty starting value.
					LogUtils.log("OverSeaInstance  get OVER_SEA_KEY_META Exception:  " + t.getMessage());
				}
			}

			// Stored even when empty or null, so a missing entry is looked up again on the next
			// call.
			overSeaKey = key;
			LocateLogger.log(" OverSeaInstance::checkOverSeaKey:: " + overSeaKey, 3);

		}
	}
}
