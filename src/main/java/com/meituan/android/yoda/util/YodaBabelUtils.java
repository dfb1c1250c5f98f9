/*
 * Reports whether the face-liveness native library loaded, as a metric log tagged
 * faceliveness_soload_metric with value 1 or 0, passes it to Babel.a, then echoes the result
 * through LogTracker.
 */
package com.meituan.android.yoda.util;

import com.meituan.android.common.babel.Babel;
import com.meituan.android.common.kitefly.Log;
import com.meituan.android.yoda.monitor.log.LogTracker;

import java.util.HashMap;

public class YodaBabelUtils {

    public static void reportSoLoadMetric(boolean isSuccess, String soLoadFailReason) {
        Log.Builder builder = new Log.Builder("");
        builder.tag("faceliveness_soload_metric");
        // 1成功 ;0失败
        builder.value(isSuccess ? 1L : 0L);
        HashMap<String, Object> optionalMap = new HashMap<>();

        // The fail reason is added only on failure; success sends an empty map.
        if (!isSuccess) {
            optionalMap.put("failReason", soLoadFailReason);
        }
        builder.optional(optionalMap).generalChannelStatus(true);
        try {
            Babel.a(builder.build());
        } catch (Throwable e) {
            e.printStackTrace();
        }

        LogTracker.logWarn("YodaBabelUtils", "上报人脸so加载成功率: isSuccess:" + isSuccess + " , failReason:" + soLoadFailReason);
    }
}
