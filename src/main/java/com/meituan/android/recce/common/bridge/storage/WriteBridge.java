/*
 * Saves one string value under a key in the calling bundle's CIPStorage store and answers with an
 * empty byte array.
 */
package com.meituan.android.recce.common.bridge.storage;

import android.text.TextUtils;
import android.util.Log;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.recce.RecceConfig;
import com.meituan.android.recce.bridge.RecceCustomApi;
import com.meituan.android.recce.bridge.RecceInterface;

public class WriteBridge extends RecceCustomApi {

    @RecceInterface(paramsList = {"key", "value"}, resultList = {})
    public byte[] execute(String key, String value){
        // 客户端可以使用 bundleName 来区分不同bundle的存储
        String bundleName = this.getBundleName();
        // Without a bundle name it logs and returns before writing, so the value is dropped while
        // the caller still gets an empty array.
        if(TextUtils.isEmpty(bundleName)) {
            Log.e("StorageWriteBridge", "存储数据时，bundleName 为空");
            this.getContext();
            return new byte[]{};
        }
        // ReadBridge and RemoveBridge reach this same store through StorageUtil's bundle-based
        // name.
        CIPStorageCenter.instance(RecceConfig.getContext(), StorageUtil.getStorageName(bundleName)).setString(key, value);
        return new byte[]{};
    }
}
