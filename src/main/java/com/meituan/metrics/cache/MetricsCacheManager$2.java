package com.meituan.metrics.cache;

import android.text.TextUtils;

import com.meituan.android.cipstorage.CIPStorageConfig;
import com.meituan.metrics.cache.db.PageReportCountDao;
import com.meituan.metrics.util.TimeUtil;
import com.meituan.metrics.util.thread.Task;

/**
 * @Description 加载当日页面上报记录和日上报总数
 */
class MetricsCacheManager$2 extends Task {
    public final MetricsCacheManager manager;

    public MetricsCacheManager$2(MetricsCacheManager manager) {
        this.manager = manager;
    }

    @Override
    public final void runTask() {
        // The in-memory page map is replaced only when today's stored record parses to a map.
        // Otherwise the current map is kept.
        this.manager.pageReportCounts = PageReportCountDao.loadReportCounts(this.manager.storageCenter, this.manager.pageReportCounts);
        MetricsCacheManager metricsCacheManager = this.manager;
        int totalCount = 0;
        String totalCountStr = metricsCacheManager.storageCenter.getString("reportcount_v2", "", CIPStorageConfig.DEFAULT);
        if (!TextUtils.isEmpty(totalCountStr)) {
            // A total from another day is deleted and the count resets to 0. An unparsable count
            // also gives 0. Example: "D:42" for today gives 42.
            if (totalCountStr.contains("" + TimeUtil.getDayStartMillis())) {
                try {
                    totalCount = Integer.parseInt(totalCountStr.substring(totalCountStr.indexOf(":") + 1));
                } catch (Exception ignored) {
                }
            } else {
                metricsCacheManager.storageCenter.remove("reportcount_v2", CIPStorageConfig.DEFAULT);
            }
        }
        metricsCacheManager.dayReportCount = totalCount;
    }
}
