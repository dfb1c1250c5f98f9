/*
 * Callback interface for storage cleanup events: the start and end of cache clearing, data
 * clearing and expired-cache cleanup, plus notices when configured or actual sizes are exceeded,
 * each tagged with a client type and a configuration.
 */
package com.sankuai.meituan.mapfoundation.storage;

@Deprecated
public interface IStorageEventListener {
    void onClearCacheStart(String clientType, StorageConfiguration storageConfiguration);

    void onClearCacheOver(String clientType, StorageConfiguration storageConfiguration);

    void onClearDataStart(String clientType, StorageConfiguration storageConfiguration);

    void onClearDataOver(String clientType, StorageConfiguration storageConfiguration);

    void onConfigExceed(String clientType, StorageConfiguration storageConfiguration, long cacheConfigSize, long cacheRealSize);

    void onStorageExceed(String clientType, StorageConfiguration storageConfiguration, long cacheRealSize);

    void onCleanExpiredCacheOver(String clientType, StorageConfiguration storageConfiguration, long cacheMaxSize);

    void onCleanExpiredCacheStart(String clientType, StorageConfiguration storageConfiguration, long cacheMaxSize);
}
