/*
 * Deletes one key from the calling bundle's CIPStorage store and always answers with an empty byte
 * array.
 */
package com.meituan.android.recce.common.bridge.storage;

import android.text.TextUtils;
import android.util.Log;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.recce.RecceConfig;
import com.meituan.android.recce.bridge.RecceCustomApi;
import com.meituan.android.recce.bridge.RecceInterface;

public class RemoveBridge extends RecceCustomApi {
    //用以删除本地存储的数据
    @RecceInterface(paramsList = "key", resultList = {})
    public byte[] execute(String key){
        // 客户端可以使用 bundleName 来区分不同bundle的存储
        String bundleName = this.getBundleName();
        // Without a bundle name no store can be named, so it logs and returns before touching
        // storage.
        if(TextUtils.isEmpty(bundleName)) {
            Log.e("StorageRemoveBridge", "删除数据时，bundleName 为空");
            this.getContext();
            return new byte[]{};
        }
        // The store name comes from StorageUtil, so this deletes what WriteBridge stored under the
        // same bundle and key.
        CIPStorageCenter.instance(RecceConfig.getContext(), StorageUtil.getStorageName(bundleName)).remove(key);
        return new byte[]{};
    }
}
