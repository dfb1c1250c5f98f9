// Stands in for the CIPStorage SDK's hook for a channel's stored-data version changes.
package com.meituan.android.cipstorage;

public interface ICIPVersionAdapter {
    void onUpgrade(CIPStorageCenter center, int oldVersion, int newVersion);

    void onDowngrade(CIPStorageCenter center, int oldVersion, int newVersion);
}
