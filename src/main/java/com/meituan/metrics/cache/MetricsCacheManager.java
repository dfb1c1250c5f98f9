/*
 * Gates reporting of priority-2 events against remote daily limits, keeping per-category counts
 * and a daily total in memory and mirroring them to CIP storage. init opens the storage, loads
 * today's counts in the background and purges records from other days; report checks and raises
 * the counts; onStopped writes them back, and onForeground reloads them when the map is empty.
 * Stored keys carry the current day's start millis, so counts from another day are deleted or
 * ignored on load.
 */
package com.meituan.metrics.cache;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.google.gson.GsonBuilder;
import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.cipstorage.CIPStorageConfig;
import com.meituan.android.common.metricx.helpers.AppBus;
import com.meituan.metrics.cache.db.PageReportCountDao;
import com.meituan.metrics.config.MetricsRemoteConfigManager;
import com.meituan.metrics.config.MetricsRemoteConfigV2;
import com.meituan.metrics.model.AbstractEvent;
import com.meituan.metrics.net.report.MetricsReportManager;
import com.meituan.metrics.util.TimeUtil;
import com.meituan.metrics.util.thread.Task;
import com.meituan.metrics.util.thread.ThreadManager;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * @Description 上报记录缓存管理类：前后台、上报、扫描、清理
 * 维护页面上报记录和日上报总数
 */
public class MetricsCacheManager implements AppBus.OnForegroundListener, AppBus.OnStopListener {

    /**
     * volatile is needed for the double-checked locking in getInstance, so no thread sees a partly
     * constructed instance.
     */
    public static volatile MetricsCacheManager instance;
    // 对应的页面日上报个数
    public Map<String, Integer> pageReportCounts = new ConcurrentHashMap<>();
    // 日上报总个数
    public int dayReportCount = 0;
    public CIPStorageCenter storageCenter;
    // 是否支持缓存
    public boolean enabled = false;

    /**
     * The singleton starts receiving foreground and stop callbacks as soon as getInstance first
     * builds it; the stop list is chosen by whether the instance also implements OnStopUIListener.
     */
    public MetricsCacheManager() {
        AppBus.getInstance().registerForeground(this, true);
        AppBus bus = AppBus.getInstance();
        // 注册页面 stop 监听
        if (this instanceof AppBus.OnStopUIListener) {
            bus.stopUIListeners.add(this);
        } else {
            bus.stopListeners.add(this);
        }
    }

    public static MetricsCacheManager getInstance() {
        if (instance == null) {
            synchronized (MetricsCacheManager.class) {
                if (instance == null) {
                    instance = new MetricsCacheManager();
                }
            }
        }
        return instance;
    }

    /**
     * 上报
     */
    public final void report(AbstractEvent event) {
        if (event == null || !event.isValid()) {
            return;
        }
        // Events of any other priority are dropped without being reported or counted.
        if (event.priority != 2) {
            return;
        }

        if (!enabled) {
            // 不支持缓存时直接上报，不关注上报次数
            MetricsReportManager.getInstance().report(event);
            return;
        }

        // Starts false, so while caching is enabled and no remote config exists nothing is
        // reported or counted.
        boolean shouldReport = false;
        MetricsRemoteConfigV2 remoteConfigV2 = MetricsRemoteConfigManager.getInstance().getRemoteConfigV2();
        if (remoteConfigV2 != null) {
            int underDayConfig = remoteConfigV2.dayLimit;
            int underPageConfig = remoteConfigV2.dayLimitPerPage;
            int underDayCount = dayReportCount;
            Map<String, Integer> underPageCounts = pageReportCounts;
            String category = event.getCategory();
            // The per-category limit applies only to a named, non-default category with a nonzero
            // per-page limit and a non-empty count map; the first report of a day, before any
            // count is stored, falls through to the daily-total check alone.
            if (!TextUtils.isEmpty(category) && !TextUtils.equals(category, "default") && underPageConfig != 0 && underPageCounts != null && underPageCounts.size() > 0) {
                int i = 0;
                Object obj = underPageCounts.get(category);
                if (obj instanceof Number) {
                    i = ((Number) obj).intValue();
                }
                // 上报判断，一层是当前分类，一层是总和
                shouldReport = i >= 0 && i >= underPageConfig ? false : true;
                // A positive dayLimit adds the daily total as a second gate; zero or a negative
                // value means no daily cap.
                if (underDayConfig > 0) {
                    if (shouldReport && underDayCount < underDayConfig) {
                        shouldReport = true;
                    } else {
                        shouldReport = false;
                    }
                }
            } else {
                // 只判断日上报总数
                shouldReport = underDayConfig <= 0 || underDayCount < underDayConfig;
            }
        }
        if (shouldReport) {
            MetricsReportManager.getInstance().report(event);
            // Counting happens only after the gate passes; the default category is counted too
            // although the per-category gate ignores it, and a negative stored count restarts at
            // 1.
            dayReportCount++;
            Map<String, Integer> underPageCounts = pageReportCounts;
            String category = event.getCategory();
            if (!TextUtils.isEmpty(category) && underPageCounts != null) {
                Object obj = underPageCounts.get(category);
                int extraPageCount = 0;
                if (obj instanceof Number) {
                    extraPageCount = ((Number) obj).intValue();
                }
                if (extraPageCount >= 0) {
                    underPageCounts.put(category, extraPageCount + 1);
                } else {
                    underPageCounts.put(category, 1);
                }
            }
        }
    }

    public final void init(Context context) {
        // The load and save tasks read storageCenter, so init has to run before they are
        // triggered.
        storageCenter = CIPStorageCenter.instance(context, "metrics_cache", 2);
        ThreadManager.getInstance().execute(new Task() {
            @Override
            public final void runTask() {
                ThreadManager.getInstance().execute(new LoadReportCountsTask(MetricsCacheManager.this));
                if (null != storageCenter) {
                    long curDayStartMillis = TimeUtil.getDayStartMillis();
                    Map storeMap = storageCenter.getAll(CIPStorageConfig.DEFAULT);
                    if (null != storeMap && storeMap.size() > 0) {
                        // 清理非当日的上报记录
                        for (String key : (Set<String>) storeMap.keySet()) {
                            // Removes every per-day record whose suffix is not today's start
                            // millis; the total under reportcount_v2 has another prefix and is
                            // checked at load time instead.
                            if (!TextUtils.isEmpty(key) && key.startsWith("reportRecord_v2_")
                                    && !("reportRecord_v2_" + curDayStartMillis).equals(key)) {
                                storageCenter.remove(key, CIPStorageConfig.DEFAULT);
                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    public final void onForeground() {
        if (!enabled) {
            return;
        }
        // Reloads only when the map is empty, so counts gathered in memory are not overwritten by
        // storage.
        if (null == pageReportCounts || pageReportCounts.size() == 0) {
            ThreadManager.getInstance().execute(new LoadReportCountsTask(this));
        }
    }

    @Override
    public final void onStopped(Activity activity) {
        if (!enabled) {
            return;
        }
        // Nothing is saved until at least one category has been counted, so a daily total alone is
        // not persisted.
        if (null != pageReportCounts && pageReportCounts.size() > 0) {
            ThreadManager.getInstance().execute(new Task() {
                @Override
                public final void runTask() {
                    Map<String, Integer> underPageCounts = pageReportCounts;
                    CIPStorageCenter underStorageCenter = storageCenter;
                    if (null != underPageCounts && underPageCounts.size() != 0 && null != underStorageCenter) {
                        long curDayStartMillis = TimeUtil.getDayStartMillis();
                        underStorageCenter.setString("reportRecord_v2_" + curDayStartMillis,
                                new GsonBuilder().enableComplexMapKeySerialization().create().toJson(underPageCounts), CIPStorageConfig.DEFAULT);
                    }
                    int underTotalCount = dayReportCount;
                    // The total is saved as day start millis, a colon and the count, such as D:42
                    // for 42 reports on the day starting at D.
                    storageCenter.setString("reportcount_v2", TimeUtil.getDayStartMillis() + ":" + underTotalCount, CIPStorageConfig.DEFAULT);
                }
            });
        }
    }

    /**
     * @Description 加载当日页面上报记录和日上报总数
     */
    static class LoadReportCountsTask extends Task {
        public final MetricsCacheManager manager;

        public LoadReportCountsTask(MetricsCacheManager manager) {
            this.manager = manager;
        }

        @Override
        public final void runTask() {
            // The stored map replaces the in-memory one, discarding anything counted before the
            // load; with nothing usable for today the current map is kept.
            this.manager.pageReportCounts = PageReportCountDao.loadReportCounts(this.manager.storageCenter, this.manager.pageReportCounts);
            MetricsCacheManager metricsCacheManager = this.manager;
            int totalCount = 0;
            String totalCountStr = metricsCacheManager.storageCenter.getString("reportcount_v2", "", CIPStorageConfig.DEFAULT);
            if (!TextUtils.isEmpty(totalCountStr)) {
                // The day check is a substring match on today's start millis; a match parses the
                // text after the colon, so D:42 yields 42, and a parse failure leaves 0.
                if (totalCountStr.contains("" + TimeUtil.getDayStartMillis())) {
                    try {
                        totalCount = Integer.parseInt(totalCountStr.substring(totalCountStr.indexOf(":") + 1));
                    } catch (Exception ignored) {
                    }
                } else {
                    // A total from another day is deleted and the count restarts at 0; an empty
                    // value also yields 0.
                    metricsCacheManager.storageCenter.remove("reportcount_v2", CIPStorageConfig.DEFAULT);
                }
            }
            metricsCacheManager.dayReportCount = totalCount;
        }
    }
}
