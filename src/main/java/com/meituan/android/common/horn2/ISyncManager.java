/*
 * Contract between Horn's request path and the sync channel: deciding which types sync,
 * dispatching requests, scheduling fetches, signalling launch, and timing failures.
 */
package com.meituan.android.common.horn2;

import androidx.annotation.NonNull;

public interface ISyncManager {
    /**
     * 获取配置
     * 非同步配置直接执行回调，同步配置交给对应类型的同步状态处理
     */
    void asyncRequest(@NonNull HornConfigRequest request, @NonNull Runnable callback);

    /**
     * 使用fetcher队列进行主动同步
     */
    void forceFetcherSchedule();

    boolean isSyncConfig(@NonNull String type);

    /**
     * Reports whether sync for the type has been marked failed.
     */
    boolean isSyncFailed(@NonNull String type);

    void launchDone();

    /**
     * 判断是否使用同步通道
     */
    boolean useSync(@NonNull String type);

    /**
     * 获取并重置上次同步失败的时间
     */
    long getAndResetLastSyncFailTime();

    /**
     * 获取同步失败后的最小请求间隔
     */
    long getRequestMinIntervalAfterSyncFail();
}
