/*
 * Runs a background polling loop that, once a minute, asks each configured project to re-fetch its
 * content when the cached copy is older than that project's polling interval. refreshPolling
 * starts or stops the one shared subscription according to the remote config. Each tick calls
 * polling, which walks the polling config keys and hands eligible projects to
 * KQDataManager.pullIfStale.
 */
package com.meituan.android.paykeqing.core.action;

import com.meituan.android.paybase.common.analyse.cat.CatUtils;
import com.meituan.android.paybase.utils.CollectionUtils;
import com.meituan.android.paybase.utils.PayBaseStatisticsUtils;
import com.meituan.android.paykeqing.KQReporter;
import com.meituan.android.paykeqing.core.data.KQAsyncManager;
import com.meituan.android.paykeqing.core.data.KQDataManager;
import com.meituan.android.paykeqing.horn.KQHornManager;
import com.meituan.android.paykeqing.utils.MapUtils;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

/**
 * 轮询源
 */
public final class KQPolling {
    /**
     * 轮询订阅对象
     */
    public static Subscription pollingSubscription;

    /**
     * 根据配置刷新轮询
     * 轮询已在运行时再次调用会停止轮询
     */
    public static void refreshPolling() {
        // Polling runs only when the switch is on and at least one project is listed in the
        // polling config.
        boolean isEnable = KQHornManager.getConfig().isPollingEnabled()
                && !CollectionUtils.isEmpty(KQHornManager.getConfig().getPollingConfigList());
        if (isEnable && pollingSubscription == null) {
            // Emits 0, 1, 2 and so on, using the shared async scheduler, with the first value one
            // minute after subscribing; each value reaches polling as the tick count.
            pollingSubscription = Observable.interval(1L, TimeUnit.MINUTES, KQAsyncManager.getScheduler())
                    .subscribe(KQPolling::polling);
        } else if (pollingSubscription != null) {
            pollingSubscription.unsubscribe();
            pollingSubscription = null;
        }
    }

    /**
     * 执行一次轮询
     */
    private static void polling(Long polling) {
        Map<String, ?> config = KQHornManager.getConfig().getPollingConfigMap();
        if (CollectionUtils.isEmptyMap(config)) {
            return;
        }
        Observable.from(config.keySet()).subscribe(new Action1<String>() {
            @Override
            public void call(String projectId) {
                try {
                    // The interval is in minutes. With 5 it gives a staleness limit of
                    // 5*60*1000-2000 = 298000 ms, so a tick arriving slightly before the full
                    // interval still counts the content as stale.
                    long interval = KQHornManager.getPollingInterval(projectId);
                    // Intervals below one minute are skipped, and so are projects that are not yet
                    // registered.
                    if (interval >= 1 && KQDataManager.hasProjectInfo(projectId)) {
                        MapUtils.MapBuilder<Object> builder = new MapUtils.MapBuilder<>();
                        builder.put("source", "polling");
                        builder.put("platform", "portm");
                        builder.put("times", polling);
                        KQDataManager.pullIfStale(projectId,
                                interval * 60 * 1000 - 2000L,
                                builder.map);
                    }
                } catch (Throwable throwable) {
                    MapUtils.MapBuilder<Object> builder = new MapUtils.MapBuilder<>();
                    builder.put("type", "throwable");
                    builder.put("errorMessage", throwable.getMessage());
                    Map<String, Object> params = builder.map;
                    CatUtils.report("kq_common_error", KQReporter.buildBaseParams(projectId, params),
                            null);
                    PayBaseStatisticsUtils.reportEvent("b_pay_kq_common_error_sc",
                            KQReporter.buildFullParams(projectId, params));
                }
            }
        });
    }
}
