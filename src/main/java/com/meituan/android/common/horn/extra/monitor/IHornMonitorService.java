package com.meituan.android.common.horn.extra.monitor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Map;

/**
 * Horn监控服务接口
 *
 */
public interface IHornMonitorService {
    /**
     * 监控异常
     * @param error 错误信息
     * @param code 错误码
     * @param throwable 异常堆栈信息
     */
    void catchException(@Nullable String error, int code, @Nullable Throwable throwable);

    /**
     * 打印log
     * @param log 日志内容
     */
    void log(@NonNull String log);


    /**
     * 是否监控该key的配置变化
     * @param key horn的key
     * @return 是否监控
     */
    boolean shouldMonitorChange(@NonNull String key);

    /**
     * Neither parameter is annotated, so implementations should accept a null result or tagMap.
     */
    void logReport(String result, Map<String, Object> tagMap);

    /**
     * 配置变化回调
     * @param params 变化的配置
     */
    void onConfigChange(@NonNull Map<String, Object> params);

    long sampleForController();
}
