// Stands in for the CIPStorage SDK's listener for changes of a channel's stored values.
package com.meituan.android.cipstorage;

public interface ICIPStorageChangeListener {
    void onStorageChanged(String channel, CIPStorageConfig config, String key);

    void onAllRemoved(String channel, CIPStorageConfig config);
}
