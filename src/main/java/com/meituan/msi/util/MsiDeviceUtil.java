/*
 * Holds device probes used for feature decisions. A coarse performance level from the metrics
 * library becomes a numeric score. Vendor features and system properties are read by reflection,
 * so each reflective method passes failures to its caller through the declared Exception. Total
 * RAM is read once from ActivityManager and then cached in a static field.
 */
package com.meituan.msi.util;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.RestrictTo;
import androidx.annotation.VisibleForTesting;

import com.meituan.metrics.util.DeviceUtil;

import java.util.Arrays;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class MsiDeviceUtil {
    public static Boolean cachedFlag = null;

    @VisibleForTesting
    public static long cachedTotalMem;

    static {
        Arrays.asList("ELE-AL00", "ELE-TL00", "ELE-L29", "ELE-L09");
        cachedTotalMem = -1L;
    }

    /**
     * Maps the metrics level to a fixed score: HIGH is 90, MIDDLE is 50 and LOW is 10. Any other
     * value, including null, gives -1, so callers can tell an unknown level from a low one.
     */
    public static int getDeviceLevelScore(Context context) {
        DeviceUtil.LEVEL level = DeviceUtil.getDeviceLevel(context);
        if (DeviceUtil.LEVEL.HIGH == level) {
            return 90;
        } else if (DeviceUtil.LEVEL.MIDDLE == level) {
            return 50;
        } else if (DeviceUtil.LEVEL.LOW == level) {
            return 10;
        } else {
            return -1;
        }
    }

    /**
     * get property value method
     *
     * @return phone model
     */
    public static String getPhoneType() throws Exception {
        // Calls the hidden SystemProperties.get(key, default) by reflection. The result is "NONE"
        // when the property is not set on the device.
        return (String) ReflectUtil.invokeStaticMethodByName("android.os.SystemProperties", "get", new Class<?>[]{String.class, String.class},
                new Object[]{"hw_sc.build.os.phonetype", "NONE"});
    }


    /**
     * 获取总内存大小
     *
     * @return byte
     */
    public static long getTotalMemory(Context context) {
        // Only a positive size is cached. The error codes -2 (no context) and -3 (lookup failed)
        // are never stored, so the next call tries again.
        if (cachedTotalMem > 0L) {
            return cachedTotalMem;
        }
        if (context == null) {
            return -2L;
        }
        try {
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // getMemoryInfo fills mi in place, and totalMem is read from it afterwards.
            am.getMemoryInfo(mi);
            long totalMem = mi.totalMem;
            cachedTotalMem = totalMem;
            return totalMem;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -3L;
    }

    public static boolean getSamsungFeature(String tag) throws Exception {

        Class<?> className = Class.forName("com.samsung.android.feature.SemFloatingFeature");
        // getInstance is called with a null receiver as a static factory, and getString(tag) is
        // then called on the instance it returns. On devices without this class, Class.forName
        // throws before any call is made.
        Object semfloatingfeature = ReflectUtil.invokeMethod(className, "getString", ReflectUtil.invokeMethod(className, "getInstance", null, null, null), new Class<?>[]{String.class}, new Object[]{tag});
        // True only when the value is a String equal to "TRUE"; any other value, or null, gives
        // false.
        return semfloatingfeature instanceof String && TextUtils.equals((String) semfloatingfeature, "TRUE");

    }

    /**
     * OPPO 折叠屏特性判断
     *
     * @return bool
     */
    public static boolean isFoldDevice() throws Exception {
        Class<?> className = Class.forName("com.oplus.content.OplusFeatureConfigManager");
        // Same singleton-then-hasFeature reflection as the method below, with a different feature
        // name. Only a Boolean true result counts as true.
        Object result = ReflectUtil.invokeMethod(className, "hasFeature", ReflectUtil.invokeMethod(className, "getInstance", null, null, null), new Class<?>[]{String.class}, new Object[]{"oplus.hardware.type.fold"});
        return result instanceof Boolean && (Boolean) result;
    }

    public static boolean isFoldRemapDisplayDisabled() throws Exception {
        Class<?> className = Class.forName("com.oplus.content.OplusFeatureConfigManager");
        Object result = ReflectUtil.invokeMethod(className, "hasFeature", ReflectUtil.invokeMethod(className, "getInstance", null, null, null), new Class<?>[]{String.class}, new Object[]{"oplus.software.fold_remap_display_disabled"});
        return result instanceof Boolean && (Boolean) result;
    }

    public static boolean isDualScreenMode() throws Exception {
        // Reads an integer property with 0 as the default. The method returns true only when the
        // value is exactly 2, so an unset property gives false.
        Object result = ReflectUtil.invokeStaticMethodByName("android.os.SystemProperties", "getInt", new Class<?>[]{String.class, int.class}, new Object[]{"persist.sys.muiltdisplay_type", 0});
        return (result instanceof Integer) && ((Integer) result) == 2;
    }

}
