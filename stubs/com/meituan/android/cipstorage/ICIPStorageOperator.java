// Stands in for the CIPStorage SDK's per-channel store contract (key-value plus async objects and listeners).
package com.meituan.android.cipstorage;

public interface ICIPStorageOperator extends IKVStorageOperator {
    <T> void getObjectAsync(String key, ICIPSerializer<T> serializer, ICIPStorageHandleListener<T> listener, T defaultValue);

    <T> void setObjectAsync(String key, T object, ICIPSerializer<T> serializer, ICIPStorageHandleListener<T> listener);

    void registerOnCIPStorageListener(ICIPStorageChangeListener listener);

    void unregisterOnCIPStorageListener(ICIPStorageChangeListener listener);
}
