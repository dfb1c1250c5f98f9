/*
 * Reads one string by key from the calling bundle's CIPStorage store and returns it wrapped in a
 * JSON object, as bytes.
 */
package com.meituan.android.recce.common.bridge.storage;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.JsonObject;
import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.recce.RecceConfig;
import com.meituan.android.recce.bridge.RecceCustomApi;
import com.meituan.android.recce.bridge.RecceInterface;

public class ReadBridge extends RecceCustomApi {

    @RecceInterface(paramsList = "key", resultList = "result")
    public byte[] execute(String key){
        // 客户端可以使用 bundleName 来区分不同bundle的存储
        String bundleName = this.getBundleName();
        // An empty or null bundle name returns an empty byte array rather than a JSON object, so
        // the caller gets no result field.
        if(TextUtils.isEmpty(bundleName)){
            Log.e("StorageReadBridge", "读取数据时，bundleName 为空");
            this.getContext();
            return new byte[]{};
        }
        //返回格式样例{"result": "..."}
        JsonObject result = new JsonObject();
        // A missing key yields the empty-string default, so the reply is {"result":""}.
        String dataInStorage = CIPStorageCenter.instance(RecceConfig.getContext(), StorageUtil.getStorageName(bundleName))
                .getString(key, "");
        result.addProperty("result", dataInStorage);
        // getBytes encodes with the platform default charset.
        return result.toString().getBytes();
    }
}
