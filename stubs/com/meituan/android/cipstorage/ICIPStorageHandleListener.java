// Stands in for the CIPStorage SDK's callback for asynchronous object reads and writes.
package com.meituan.android.cipstorage;

public interface ICIPStorageHandleListener<T> {
    void onGetFinish(boolean success, String key, CIPStorageConfig config, String fileName, T result);

    void onSetFinish(boolean success, String key, CIPStorageConfig config, String fileName);
}
