package com.meituan.android.common.locate.cache;

import com.meituan.android.common.locate.model.GearsInfo;
import com.meituan.android.common.locate.platform.logs.ExceptionReporter2;

import java.util.ArrayList;

/**
 * 数据库加载完成后，把记录放入内存缓存
 */
class GearsCache$2 implements LocationDbManager.GearsLoadCallback {
    public final GearsCache gearsCache;

    public GearsCache$2(GearsCache gearsCache) {
        this.gearsCache = gearsCache;
    }

    @Override
    public void onLoaded(ArrayList<GearsInfo> gears, ArrayList<GearsInfo> geoInfoList) {
        try {
            // Both collections are replaced under the cache lock, so holders of the same lock
            // never see a half-filled list.
            synchronized (gearsCache.lock) {
                if (gears != null) {
                    gearsCache.cachedGears.clear();
                    for (GearsInfo gear : gears) {
                        int locationTag = gear.locationTag;
                        // Counts per locationTag: three gears tagged 2 raise entry 2 by 3. This
                        // map is not cleared here.
                        gearsCache.typeCounts.put(locationTag, gearsCache.typeCounts.get(locationTag, 0) + 1);
                        gearsCache.cachedGears.add(gear);
                    }
                }
                // A null list leaves the current queue as it is.
                if (geoInfoList != null) {
                    gearsCache.geoQueue.clear();
                    gearsCache.geoQueue.addAll(geoInfoList);
                }
            }
        } catch (Exception e) {
            ExceptionReporter2.report("GearsCache initDB exception: ", e);
        } finally {
            // The cache is marked ready even when loading threw.
            gearsCache.cacheReady = true;
        }
    }
}
