/*
 * Static helpers that read configuration values from CIPStorageCenter files opened with mode 2,
 * plus a check for whether the app is debuggable. getConfigList reads a string from the mach_pro
 * file and splits it into a list.
 */
package com.sankuai.waimai.mach;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.singleton.ContextSingleton;

import java.util.ArrayList;
import java.util.Arrays;

public class MachConfigUtils {

    public static boolean getBooleanConfig(Context context, String fileName, String key, boolean defaultValue) {
        CIPStorageCenter cipStorageCenter = CIPStorageCenter.instance(context, fileName, 2);
        return cipStorageCenter.getBoolean(key, defaultValue);
    }

    public static String getStringConfig(Context context, String fileName, String key) {
        CIPStorageCenter cipStorageCenter = CIPStorageCenter.instance(context, fileName, 2);
        // A missing key falls back to the empty-string default instead of the storage's own
        // default.
        return cipStorageCenter.getString(key, "");
    }

    public static ArrayList getConfigList(Context context, String key) {
        String originList = getStringConfig(context, "mach_pro", key);
        // Splits on '#': a stored "a#b" gives [a, b], and split drops trailing empty pieces.
        // Copying into an ArrayList makes the result resizable, unlike the fixed-size
        // Arrays.asList view.
        return new ArrayList<>(Arrays.asList(originList.split("#")));
    }

    public static boolean isDebuggable() {
        if ("meituaninternaltest".equals(null)) {
            return true;
        }
        if (ContextSingleton.context != null) {
            ApplicationInfo appinfo = ContextSingleton.context.getApplicationInfo();
            if (appinfo != null) {
                // Debuggable is decided by the FLAG_DEBUGGABLE bit of the application flags; a
                // null context or null application info gives false.
                return (appinfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
            }
        }
        return false;
    }

}
