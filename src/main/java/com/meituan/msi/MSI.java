/*
 * Static entry points for native code. One publishes an event through the event center and logs it
 * as a "publish" API call marked as coming from native. The other reads a string from shared
 * storage.
 */
package com.meituan.msi;

import com.meituan.msi.event.EventCenter;
import com.meituan.msi.log.ApiLog;
import com.meituan.msi.util.cipStorage.SharedStorageUtil;

import java.util.HashMap;

/**
 * msi暴露给Native使用 接口
 */
public class MSI {
    /**
     * 在端内触发事件
     *
     * @param eventName  事件名
     * @param eventScope 事件作用域
     */
    public static void publishEvent(String eventName, String eventScope) {
        // The payload is null, and the fourth argument false matches the supportMultiProcess value
        // logged below.
        EventCenter.getInstance().publish(eventName, eventScope, null, false);

        HashMap<String, Object> map = new HashMap<>();
        map.put("eventName", eventName);
        map.put("eventScope", eventScope);
        map.put("eventFrom", "native");
        map.put("supportMultiProcess", false);
        map.put("apiName", "publish");
        ApiLog.logApiCall(map, "publish");
    }

    public static String getStorageValue(String key) {
        // The lookup is always made in the "jsbridge_storage" namespace; the caller supplies only
        // the key.
        return SharedStorageUtil.getString(key, "jsbridge_storage");
    }
}
