package com.meituan.metrics;

import java.util.Random;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class BgExceptionReporter {
    public static final BgExceptionReporter instance = new BgExceptionReporter();

    public boolean enabled;
    public Callback callback;
    public ScheduledExecutorService executor;
    public JSONObject activityMap;

    // 按采样率决定是否上报，命中后延迟 1 秒执行
    public final void report(JSONObject jsonObject, ReportCallback callback) {
        // nextInt(100) gives 0 to 99, so sample() is a percentage: 30 reports about 30% of calls,
        // 0 never does, 100 always does. A null callback disables reporting.
        if (this.callback != null && new Random().nextInt(100) < this.callback.sample()) {
            // executor must be set before a sampled call reaches here.
            executor.schedule(new BgExceptionReporter$2(callback, jsonObject), 1L, TimeUnit.SECONDS);
        }
    }

    public interface Callback {
        // bg_exception 开关
        boolean enable();

        // 采样百分比
        int sample();

        int threshold();

        // 是否上报滞后上报数据
        boolean reportLag();

        int pageListSaveNum();

        // 组件名到页面名的映射表
        JSONObject bgExceptionActivityMap();

        // 加载配置 JSON
        JSONObject loadConfigJson();
    }

    public interface ReportCallback {
        void beforeReport(JSONObject jsonObject);
    }
}
