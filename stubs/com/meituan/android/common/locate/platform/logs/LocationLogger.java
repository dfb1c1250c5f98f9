// Stands in for the legacy locate SDK's indexed-field report logger (reports to the maker): records go to the local log.
package com.meituan.android.common.locate.platform.logs;

import android.content.Context;

import com.meituan.android.common.locate.util.LogUtils;

import java.util.Map;

public final class LocationLogger {
    private LocationLogger() {
    }

    public static void record(Context context, Map<Integer, String> data, int type) {
        LogUtils.log("LocationLogger type " + type + ": " + data);
    }
}
