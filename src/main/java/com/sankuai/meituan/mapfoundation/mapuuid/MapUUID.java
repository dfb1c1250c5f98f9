/*
 * Returns the synchronous UUID for MapFoundation.context. When no context is set, it logs the
 * problem and returns null.
 */
package com.sankuai.meituan.mapfoundation.mapuuid;

import android.content.Context;

import com.meituan.uuid.GetUUID;
import com.sankuai.meituan.mapfoundation.base.MapFoundation;
import com.sankuai.meituan.mapfoundation.logcenter.LogCenter;

public class MapUUID {

    /**
     * 获取同步的UUID接口
     *
     * @return 字符串形式的UUID
     */
    public static String getUUID() {
        String uuid = null;

        Context context = MapFoundation.context;
        if (context == null) {
            LogCenter.log("context == null ！无法获取UUID");
        } else {
            // Callers must handle null, since this path is skipped when MapFoundation has not been
            // initialised with a context.
            uuid = GetUUID.getInstance().getSyncUUID(context, null);
        }

        return uuid;
    }



}
