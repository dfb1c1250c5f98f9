/*
 * Identifies the device's ROM family from vendor system properties read through reflection, and
 * caches the result in static fields. The first isRom call probes and stores romName and
 * romVersion, and later calls only compare the cached name. getSystemProperty resolves
 * SystemProperties.get lazily and returns an empty string whenever a lookup fails.
 */
package com.meituan.msi.util.rom;

import android.os.Build;
import android.text.TextUtils;

import com.meituan.msi.log.ApiLog;

import java.lang.reflect.Method;

public class RomUtil {
    public static String romVersion;
    public static String romName;
    public static Method getPropertyMethod;
    public static Class systemPropertiesClass;

    public static boolean isRom(String rom) {
        // Once romName is set, no property is read again; equals is case-sensitive, so
        // isRom("miui") is false on a MIUI device.
        if (romName != null) {
            return romName.equals(rom);
        }
        if (!TextUtils.isEmpty(romVersion = getSystemProperty("ro.miui.ui.version.name"))) {
            romName = "MIUI";
        } else if (!TextUtils.isEmpty(romVersion = getSystemProperty("ro.build.version.emui"))) {
            romName = "EMUI";
        } else if (!TextUtils.isEmpty(romVersion = getSystemProperty("ro.build.version.opporom"))) {
            romName = "OPPO";
        } else if (!TextUtils.isEmpty(romVersion = getSystemProperty("ro.vivo.os.version"))) {
            romName = "VIVO";
        } else if (!TextUtils.isEmpty(romVersion = getSystemProperty("ro.smartisan.version"))) {
            romName = "SMARTISAN";
        } else if (((romVersion = Build.DISPLAY).toUpperCase().contains("FLYME"))) {
            romName = "FLYME";
        } else {
            romVersion = "unknown";
            // With no vendor property and no Flyme display string, the version is "unknown" and
            // the name is the upper-cased manufacturer, so a manufacturer "acme" matches only
            // isRom("ACME").
            romName = Build.MANUFACTURER.toUpperCase();
        }
        return romName.equals(rom);
    }

    public static String getSystemProperty(String propName) {
        // If loading the class throws, the field stays null and the reflective lookup is tried
        // again on the next call.
        if (systemPropertiesClass == null) {
            try {
                systemPropertiesClass = Class.forName("android.os.SystemProperties");
                getPropertyMethod = systemPropertiesClass.getMethod("get", String.class);

            } catch (Exception e) {
                ApiLog.e(e.getMessage());
            }

        }
        String value = "";
        try {
            // Any failure here, including a null method after a failed lookup, is dropped and the
            // empty default is returned, which isRom treats as an absent property.
            value = (String) getPropertyMethod.invoke(null, propName);
        } catch (Exception e) {
        }
        return value;
    }
}
