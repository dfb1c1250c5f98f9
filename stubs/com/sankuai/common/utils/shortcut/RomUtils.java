// Stand-in for the shortcut library's ROM check: the device maker from Build.
package com.sankuai.common.utils.shortcut;

import android.os.Build;


public class RomUtils {
    public static boolean isRom(String name) {
        return Build.MANUFACTURER != null && Build.MANUFACTURER.equalsIgnoreCase(name);
    }

    /** ROMs whose launchers hide their shortcut tables. */
    public static boolean isRestrictedRom() {
        return isRom("HUAWEI") || isRom("HONOR") || isRom("XIAOMI") || isRom("VIVO");
    }
}
