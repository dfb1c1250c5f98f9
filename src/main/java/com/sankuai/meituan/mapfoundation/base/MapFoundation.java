/*
 * Stores the context the SDK reads elsewhere and, on the first init with a usable context,
 * requests the synchronous UUID. Later init calls keep the stored context but can still change
 * DataCollector.logLevel.
 */
package com.sankuai.meituan.mapfoundation.base;

import android.content.Context;

import com.meituan.uuid.GetUUID;
import com.sankuai.meituan.mapfoundation.datacollector.DataCollector;
import com.sankuai.meituan.mapfoundation.logcenter.LogCenter;

public final class MapFoundation {

    public static Context context;

    /**
     * SDK初始化入口
     */
    public static void init(Context application) {
        // -1000 is the sentinel for leaving the log level unchanged.
        initWithLogLevel(application, -1000);
    }

    /**
     * SDK初始化入口
     *
     * @param logLevel 基础库日志打印的等级，-1000 表示不设置
     */
    public static void initWithLogLevel(Context context, int logLevel) {
        // Only an init made while no context is stored sets it. The application context is
        // preferred, with a fallback to the given context, so a null argument leaves it null and a
        // later call can retry.
        if (MapFoundation.context == null) {
            if (context == null || context.getApplicationContext() == null) {
                MapFoundation.context = context;
            } else {
                MapFoundation.context = context.getApplicationContext();
            }

            if (MapFoundation.context == null) {
                LogCenter.log("MapFoundation.mapContext() == null ！无法获取UUID");
            } else {
                // The returned UUID is not used here.
                GetUUID.getInstance().getSyncUUID(MapFoundation.context, null);
            }
        }

        if (logLevel != -1000) {
            DataCollector.logLevel = logLevel;
        }
    }
}
