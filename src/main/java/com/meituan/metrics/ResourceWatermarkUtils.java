/*
 * Gives fixed results for ResourceWatermark calls: fetchLoadInfo returns null and listener
 * registration does nothing, whatever is passed in.
 */
package com.meituan.metrics;

public final class ResourceWatermarkUtils {

    public static ResourceWatermark.LoadInfo fetchLoadInfo(ResourceWatermark resWatermark) {
        return null;
    }

    public static void registerLoadLevelListener(ResourceWatermark resWatermark, ResourceWatermark.LoadLevelChangeListener listener) {
    }
}
