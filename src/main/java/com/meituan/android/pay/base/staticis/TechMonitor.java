/*
 * Reports a Throwable through CatUtils under the key "common_exception", passing its class as
 * "type" and its message as "message".
 */
package com.meituan.android.pay.base.staticis;

import com.meituan.android.paybase.common.analyse.cat.CatUtils;
import com.meituan.android.paybase.utils.MapUtils;

public class TechMonitor {

    /**
     * exception must be non-null, because getClass is called on it.
     */
    public static void reportException(Throwable exception) {
        MapUtils.MapBuilder<Object> builder = new MapUtils.MapBuilder<>();
        builder.put("type", exception.getClass());
        builder.put("message", exception.getMessage());

        CatUtils.reportCom("common_exception", builder.values, null);
    }

}
