// Stand-in for MetricX's storage helpers: store dirs under the app's files dir; channel removal through CIPStorage.
package com.meituan.android.common.metricx.utils;

import android.content.Context;

import com.meituan.android.cipstorage.CIPStorageCenter;

import java.io.File;

public class StoreUtils {
    public static File getStoreDir(Context context, String name) {
        return new File(new File(context.getFilesDir(), "metricx"), name);
    }

    public static void removeChannel(Context context, String channel) {
        CIPStorageCenter.instance(context, channel).clearByDefaultConfig();
    }
}
