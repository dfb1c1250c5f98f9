/*
 * Declares the config sync contract: a hook called once the pike channel is ready, listener
 * registration, a per-group config sync that returns a client handle, a re-sync switch and a
 * clean-sync trigger.
 */
package com.meituan.android.common.horn.extra.sync;

import android.content.Context;

import androidx.annotation.NonNull;

/** 同步服务接口
 */
public interface ISyncService {

    // pike 就绪后调用
    void onPikeReady(@NonNull Context context);

    // 注册SyncListener
    void registerSyncListener(@NonNull ISyncServiceListener syncListener);

    // 发起config同步请求
    @NonNull
    ISyncClient startConfigSync(@NonNull String configGroup, @NonNull ISyncCallback syncCallback, boolean recordSyncConfig);

    // 设置是否允许重新注册通道开关
    void setReSyncSwitch(boolean enable);

    void startConfigCleanSync();
}
