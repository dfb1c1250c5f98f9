// Stands in for the IM SDK's monitor reporting (to the maker's server): events are recorded in the log only.
package com.sankuai.xm.monitor;

import com.sankuai.xm.log.MLog;

import java.util.Map;

public class MonitorSDKUtils {
    public static void reportActive(String pong) {
        MLog.info("monitor", "active %s", pong);
    }

    public static void reportEvent(String eventName, Map<String, Object> eventParams) {
        MLog.info("monitor", "event %s %s", eventName, eventParams);
    }
}
