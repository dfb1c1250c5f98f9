/*
 * Contract for on-device storage of per-appKey configuration, request times, launch checks, mock
 * and debug flags, and downloaded blob files; FileLocalStorage implements it on files and
 * key-value stores. Callers must call initContext, then initStorage, before any other method.
 */
package com.meituan.android.common.horn2.storage;

import android.content.Context;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import java.io.File;
import java.util.Set;

public interface ILocalStorage {

    /*
     *  在尝试任何其他操作之前必须调用此函数
     */
    void initContext(Context context);

    /*
     *  在 initContext 之后, 在读写存储之前调用
     */
    void initStorage();

    void setLastRequestMs(@NonNull String appKey, long ms);

    /**
     * Returns the time last saved by setLastRequestMs for the key; the file-based implementation
     * gives 0 when none is stored.
     */
    long lastRequestMs(@NonNull String appKey);

    /**
     * True when recent launches reach a threshold; the file-based implementation also records the
     * current launch on its first call.
     */
    boolean isLaunchException();

    /*
     *  用以标记是否为 Mock 测试
     */
    @AnyThread
    void setMock(boolean isMock);

    @AnyThread
    boolean isMock();

    @AnyThread
    void setDebug(@NonNull String appKey, boolean isDebug);

    @AnyThread
    @NonNull
    Set<String> debugTypes();

    /*
     *  清除配置
     */
    void clearConfig(@NonNull String appKey);

    /*
     *  存储 StorageBean 到磁盘
     *  全量添加
     */
    void storeConfig(@NonNull StorageBean storageBean);

    void storeDebugContent(@NonNull String appKey, String debugContent);

    /*
     *  获得或下载 blob 文件
     */
    @Nullable
    @WorkerThread
    File fetchOrDownloadBlob(@NonNull String appKey, @NonNull String actualName, boolean download);

    /*
     *  加载配置
     *    默认使用缓存, flags 含 2 时强制重新读取
     */
    @NonNull
    StorageBean loadConfig(@NonNull String appKey, int flags);

    /*
     *  获取当前存储的所有 appKey
     */
    @NonNull
    Set<String> localConfigs();
}
