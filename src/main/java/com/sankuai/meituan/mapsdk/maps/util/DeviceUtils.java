/*
 * Maps the metrics library's device tier to an int: LOW gives 1, MIDDLE 2 and HIGH 3.
 */
package com.sankuai.meituan.mapsdk.maps.util;

import android.content.Context;

import com.meituan.metrics.util.DeviceUtil;

public class DeviceUtils {
    public static int getDeviceLevel(Context context) {
        // Starts as UN_KNOW, so a lookup that throws, or any tier other than the three above, ends
        // as 0.
        DeviceUtil.LEVEL level = DeviceUtil.LEVEL.UN_KNOW;
        try {
            level = com.meituan.metrics.util.DeviceUtil.getDeviceLevel(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return level == DeviceUtil.LEVEL.LOW ? 1 :
                level == DeviceUtil.LEVEL.MIDDLE ? 2 :
                        level == DeviceUtil.LEVEL.HIGH ? 3 : 0;
    }
}
