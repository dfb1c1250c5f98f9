// Stands in for the IM SDK's device helper: device ids are random ids kept in preferences; the carrier is unknown (0).
package com.sankuai.xm.base.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import java.util.UUID;

public class PhoneHelper {
    private static synchronized String storedId(Context context, String key) {
        SharedPreferences prefs = context.getSharedPreferences("xm_device", Context.MODE_PRIVATE);
        String id = prefs.getString(key, null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(key, id).apply();
        }
        return id;
    }

    public static String getDeviceId(Context context, String key) {
        return storedId(context, key);
    }

    public static String getLocalDeviceId(Context context, String key) {
        return storedId(context, key);
    }

    public static String getDXDeviceId(Context context, String key) {
        return storedId(context, "dx_" + key);
    }

    public static int getIsp(Context context) {
        return 0;
    }

    public static String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
