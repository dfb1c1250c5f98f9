/*
 * Clears every entry in the calling bundle's CIPStorage store, picked by bundle name, and answers
 * the bridge call with an empty byte array.
 */
package com.meituan.android.recce.common.bridge.storage;

import android.text.TextUtils;
import android.util.Log;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.recce.RecceConfig;
import com.meituan.android.recce.bridge.RecceCustomApi;
import com.meituan.android.recce.bridge.RecceInterface;

public class ClearBridge extends RecceCustomApi {

    @RecceInterface(paramsList = {}, resultList = {})
    public byte[] execute(){
        String bundleName = this.getBundleName();
        // With no bundle name there is no store to pick, so it only logs and skips the clear; the
        // getContext result is discarded.
        if(TextUtils.isEmpty(bundleName)){
            Log.e("StorageClearBridge", "清空数据时，bundleName 为空");
            this.getContext();
        }else{
            // Uses the app-wide context from RecceConfig and the same store name as the read,
            // write and remove bridges.
            CIPStorageCenter.instance(RecceConfig.getContext(), StorageUtil.getStorageName(bundleName)).clearByDefaultConfig();
        }
        return new byte[]{};
    }
}
