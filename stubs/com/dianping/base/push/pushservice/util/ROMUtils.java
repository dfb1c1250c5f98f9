// Stands in for the push SDK's ROM detection: tells the phone maker from Build and Android system properties.
package com.dianping.base.push.pushservice.util;

import android.os.Build;
import android.text.TextUtils;

public class ROMUtils {
    public static boolean isHonorRom = matchesBrand("HONOR") || hasProperty("ro.build.version.magic");

    public static boolean matchesBrand(String brand) {
        return brand.equalsIgnoreCase(Build.BRAND) || brand.equalsIgnoreCase(Build.MANUFACTURER);
    }

    /** True when the Android system property is set to a non-empty value. */
    public static boolean hasProperty(String key) {
        try {
            Object value = Class.forName("android.os.SystemProperties").getMethod("get", String.class).invoke(null, key);
            return value != null && !TextUtils.isEmpty(value.toString());
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isXiaomi() {
        return matchesBrand("Xiaomi") || hasProperty("ro.miui.ui.version.name");
    }

    public static boolean isHuawei() {
        return matchesBrand("HUAWEI") || hasProperty("ro.build.version.emui");
    }

    public static boolean isVivo() {
        return matchesBrand("vivo") || hasProperty("ro.vivo.os.version");
    }

    public static boolean isOppo() {
        return matchesBrand("OPPO") || hasProperty("ro.build.version.opporom");
    }
}
